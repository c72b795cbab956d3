/* Stand-in for in-app billing (not the real service): a purchase, known by its product id. */
package billing;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
