// Stand-in for material's com.google.android.material.carousel.CarouselLayoutManager (newer than the material
// version in use): m0() is its minified keyline refresh, which does nothing here.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void m0() {}
}
