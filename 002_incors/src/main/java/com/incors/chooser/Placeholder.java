package com.incors.chooser;

// Marker type for the package-level RootCellRenderer constructor.
class Placeholder {
}
