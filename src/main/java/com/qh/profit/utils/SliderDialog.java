/*
 * Shows a modal slider check and reports the result through the listener. One showSlide call owns
 * everything it builds: the anonymous seek-bar listener captures the dialog and the hint, so no
 * state is shared between calls. The outcome is decided only when the thumb is released, never
 * while it moves.
 */
package com.qh.profit.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qh.profit.R;

/**
 * A human check: the slider has to be dragged all the way to the right. Letting go at the end
 * passes (onSuccess, the dialog closes); letting go earlier puts the slider back and calls onFail.
 */
public class SliderDialog {

    public interface ISliderListener {
        void onSuccess();

        void onFail();
    }

    /**
     * The listener may be null; then both callbacks are skipped, and only the dialog's own
     * reaction (closing or resetting) happens.
     */
    public static void showSlide(Context context, final ISliderListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_slider, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout draws, not the
            // default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final TextView hint = view.findViewById(R.id.slider_hint);
        SeekBar seekBar = view.findViewById(R.id.slider_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each new drag puts back the initial prompt, replacing any failure text that an
                // earlier attempt left.
                hint.setText("向右拖动滑块完成验证");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The check passes only at the very end of the track: with a max of 100, letting
                // go at 99 still counts as a failure.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    // The dialog is closed before onSuccess runs, so the callback already finds it
                    // dismissed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // The thumb goes back to 0 so that the next attempt must cover the whole track
                    // again; the dialog stays open for retries.
                    seekBar.setProgress(0);
                    hint.setText("验证失败，请拖动到最右边");
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        });
        dialog.show();
    }
}
