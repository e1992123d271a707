/*
 * Single-method callback that hands one ProductData to its implementer.
 */
package kr.co.selbetro.Util;

import kr.co.selbetro.Data.Company.Machine.Product.ProductData;

public interface MyProductClick {

    void myProductClick(ProductData data);
}
