// Stand-in for com.mlsdev.rximagepicker (not served): where the image comes from.
package com.mlsdev.rximagepicker;

public enum Sources {
    GALLERY
}
