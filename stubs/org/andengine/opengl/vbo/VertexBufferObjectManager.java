/* Stand-in for AndEngine (not the real engine): handed to every shape; nothing is uploaded. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
