/*
 * Runnable that ends the photo editor activity by calling finish on the editor it was given.
 */
package com.common.dialer.photo;

/**
 * The bar's home action: leaves the editor without a result.
 */
class HomeAction implements Runnable {
    final PhotoEditor editor;

    HomeAction(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.finish();
    }
}
