package com.incors.plaf.marble;

/*
 * Used only as a marker class for the package-scoped constructors of
 * classes whose own constructors are private.
 */
class SyntheticMarker { }//class SyntheticMarker
