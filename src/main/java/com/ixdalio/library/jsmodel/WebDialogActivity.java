package com.ixdalio.library.jsmodel;

/**
 * A modal web page (extra "data" with its "url"); the page closes it with closeModal.
 */
public class WebDialogActivity extends MNWebViewActivity {
}
