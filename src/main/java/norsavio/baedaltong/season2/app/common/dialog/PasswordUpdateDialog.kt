/*
 * Shows a fixed password-change popup with an image, a change-password button, a close button and
 * a toggle whose label gets the number 30 filled in. Clicking the image or the button hands result
 * 1 with no data to dispatchHandleEvent and dismisses the dialog. Closing or pressing back hands
 * over result 0 with the toggle's selected state. Each toggle tap hands over result 2 with its new
 * state at once.
 */
package norsavio.baedaltong.season2.app.common.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import java.util.Locale

import norsavio.baedaltong.season2.R

class PasswordUpdateDialog(context: Context) : BdtThemeDialog(context, false) {

    init {
        setContentView(R.layout.dialog_password_update)
        setBackgroundRes(android.R.color.transparent)

        window?.run {
            attributes?.run {
                windowAnimations = R.style.BdtPopupAnimation
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The text set in the layout is used as the format string.
        findViewById<TextView>(R.id.dont_repeat_textview)?.run {
            // Set limit date
            text = String.format(Locale.getDefault(), text.toString(), 30)

            // Unlike MainAdPageDialog, the toggle reports each change right away as result 2.
            setOnClickListener {
                it.isSelected = !it.isSelected

                dispatchHandleEvent(2, it.isSelected)
            }
        }

        findViewById<ImageView>(R.id.banner_imageview)?.run {
            Glide.with(context)
                    .load(R.drawable.img_popup_password)
                    .into(this)

            // The banner image and the change-password button below both report result 1 and
            // dismiss.
            setOnClickListener {
                dispatchHandleEvent(1, null)

                dismiss()
            }
        }

        findViewById<ImageButton>(R.id.close_button)?.run {
            setOnClickListener {
                dispatchHandleEvent(0, this@PasswordUpdateDialog.findViewById<TextView>(R.id.dont_repeat_textview).isSelected)
                dismiss()
            }
        }

        findViewById<ImageButton>(R.id.btn_change_password)?.run {
            setOnClickListener {
                dispatchHandleEvent(1, null)

                dismiss()
            }
        }
    }

    /**
     * Back reports the same result 0 as the close button before the default back handling runs.
     */
    override fun onBackPressed() {
        dispatchHandleEvent(0, findViewById<TextView>(R.id.dont_repeat_textview).isSelected)
        super.onBackPressed()
    }

    companion object
}
