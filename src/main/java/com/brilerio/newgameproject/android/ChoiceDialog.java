/*
 * Shows a dialog with a title, a message and one button per label, inflated from app layouts and
 * styled with a font from assets. Each button's id is its index in the labels array, so a click
 * maps straight back to that choice. A click starts the button animation and reports the index to
 * GameApp.instance at once. A separate thread then dismisses the dialog after about 100 ms.
 * Devices not flagged by the isDeviceLarge resource get a full-width window.
 */
package com.brilerio.newgameproject.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilerio.platform.GameApp;

import metal.soldier.squad.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    Animation buttonAnimation;
    Typeface font;
    /**
     * Entry i holds the button whose id is i.
     */
    Button[] buttons;
    TextView titleView, messageView;

    String[] labels;

    Context context;

    public ChoiceDialog(final Context appContext, String title, String text, String[] choices) {
        super(appContext);

        context = appContext;

        // no title bar
        requestWindowFeature(1);

        setContentView(R.layout.layout_dialog_box);

        // A transparent background shows only what the layout itself draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        font = Typeface.createFromAsset(context.getAssets(), "donotdelete/dialog_font.ttf");

        titleView = (TextView)findViewById(android.support.v4.R.id.title);
        messageView = (TextView)findViewById(R.id.message);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();

        // The current window attributes are copied so only width and height change.
        lp.copyFrom(window.getAttributes());

        boolean isDeviceLarge = context.getResources().getBoolean(R.bool.isDeviceLarge);

        // Large devices keep the default dialog size.
        if (!isDeviceLarge) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        titleView.setTypeface(font, Typeface.BOLD);
        messageView.setTypeface(font);

        titleView.setText(title);
        messageView.setText(text);

        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_button);

        buttons = new Button[choices.length];

        // Must be set before addButtons, which builds one button per label.
        labels = choices;

        addButtons();
    }

    private void addButtons() {

        LinearLayout buttonPanel = (LinearLayout)findViewById(R.id.buttonPanel);

        // All buttons share these params: 10-pixel margins and an equal weight, so spare panel
        // space is split evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 10, 10, 10);
        params.weight = 0.5f;

        buttons = new Button[labels.length];

        for (int i = 0; i < labels.length; i++)
        {
            buttons[i] = (Button)Button.inflate(context, R.layout.layout_button, null);
            // onClick relies on id equalling the index. Example: the second label gets id 1, so
            // clicking it reports onDialogResult(1).
            buttons[i].setId(i);
            buttons[i].setTypeface(font);
            buttons[i].setText(labels[i]);
            buttons[i].setLayoutParams(params);
            buttons[i].setOnClickListener(this);
            buttonPanel.addView(buttons[i]);
        }
    }

    @Override
    public void onClick(View v) {

        int buttonHit = v.getId();

        for (int i = 0; i < buttons.length; i++)
        {
            if (buttonHit == buttons[i].getId())
            {
                // The animation starts before the result is reported and the dialog closes.
                v.startAnimation(buttonAnimation);

                GameApp.instance.onDialogResult(i);

                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // The 100 ms pause gives the animation a moment to show; if the sleep
                            // is interrupted, the dialog is simply dismissed earlier.
                            Thread.sleep(100);
                        }
                        catch (InterruptedException ex) {}

                        ChoiceDialog.this.dismiss();
                    }
                });

                thread.start();

                break;
            }
        }
    }
}
