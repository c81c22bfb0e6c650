/*
 * Two hooks that a dialog's buttons fire through CallbackHolder: confirm or cancel.
 */
package com.vellania.bn.dialog.flow;

/**
 * 对话框按钮回调函数
 */
public interface DialogCallback {

	void onConfirm();
	void onCancel();
}
