package com.dalnezo.component;

/**
 * Listener of the component dialogs; its callers take no events from it.
 */
public interface ComDialogListener {
}
