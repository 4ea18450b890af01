/*
 * Builds an alert that back or an outside touch cannot dismiss, whose buttons hand the alert
 * itself to the listener's positive or negative method; with a null negative text only the
 * positive button is set.
 */
package cc.sylerel.framework.mycard.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with a positive button and, unless its text is null, a negative one. */
public class TipsDialog {
	public interface OnDialogOperateListener {
		void onPositiveButtonClick(Dialog dialog);

		void onNegativeButtonClick(Dialog dialog);
	}

	private final AlertDialog mDialog;

	public TipsDialog(Context context, String title, String message, String positive, String negative,
			final OnDialogOperateListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// mDialog is assigned only at the end of the constructor, but a click can
						// only come after show(), so the field is set by then.
						listener.onPositiveButtonClick(mDialog);
					}
				});
		if (negative != null) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegativeButtonClick(mDialog);
				}
			});
		}
		mDialog = builder.create();
	}

	public void show() {
		mDialog.show();
	}
}
