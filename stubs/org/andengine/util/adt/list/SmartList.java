/* Stand-in for AndEngine (not the real engine): the list type of a scene's touch areas. */
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
}
