/*
 * Callback for opening the photo at a given index.
 */
package com.mivorio.dev678369.app872420;

public interface PhotoClickListener {
    void openPhoto(int index);
}
