/*
 * Holds ImageSets in ascending size order, at most one per size, which ICOReader fills by width
 * and which can be looked up by size or by index.
 */
package com.incors.toolbox.ico;

import java.util.ArrayList;
import java.util.List;

public class ICO {

    public static final int TYPE_16_COLOR = 1;
    public static final int TYPE_256_COLOR = 2;
    public static final int TYPE_TRUE_COLOR = 3;

    private List imageSets = new ArrayList();

    public int getImageSetCount() {
        return imageSets.size();
    }

    public ImageSet getImageSetForSize(int size) {
        for (int i = 0; i < imageSets.size(); i++) {
            if (((ImageSet)imageSets.get(i)).getSize() == size)
                return (ImageSet) imageSets.get(i);
        }

        return null;
    }

    public ImageSet getImageSetAt(int index) {
        return (ImageSet)imageSets.get(index);
    }

    /**
     * The new set goes before the first larger size, or at the end, so the order holds. A set of
     * equal size is replaced in place and the old one is returned; otherwise the result is null.
     * For example, sizes 16, 48 plus 32 gives 16, 32, 48.
     */
    public ImageSet addImageSet(ImageSet imageSet) {
        int newSize = imageSet.getSize();
        for (int i = 0; i < imageSets.size(); i++) {
            int size = ((ImageSet)imageSets.get(i)).getSize();
            if (size == newSize) {
                ImageSet oldImageSet = (ImageSet) imageSets.get(i);
                imageSets.set(i, imageSet);
                return oldImageSet;
            }
            else if (size > newSize) {
                imageSets.add(i, imageSet);
                return null;
            }
        }

        imageSets.add(imageSet);
        return null;
    }
}
