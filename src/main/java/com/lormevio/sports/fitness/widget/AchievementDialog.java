/*
 * Builds the achievement popup through AchievementDialogBuilder: the setters gather the list,
 * avatar, name and dismiss listener, and build fills a fresh dialog from them. The private
 * constructor leaves creation to the builder. build must come after setAchievements, because it
 * walks that list.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.AchievementInfo;

import java.util.List;

/**
 * Shows the user (avatar and name) with the achievements just won; its button closes it.
 */
public class AchievementDialog extends Dialog {
    private AchievementDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_achievement);
        findViewById(R.id.achievementOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only collects values; nothing is inflated until build, so the setters may be called in any
     * order and the builder reused for another dialog.
     */
    public static class AchievementDialogBuilder {
        private List<AchievementInfo> achievements;
        private String avatar;
        private String userName;
        private DialogInterface.OnDismissListener dismissListener;

        public AchievementDialogBuilder setAchievements(List<AchievementInfo> achievements) {
            this.achievements = achievements;
            return this;
        }

        public AchievementDialogBuilder setUser(String avatar, String userName) {
            this.avatar = avatar;
            this.userName = userName;
            return this;
        }

        public AchievementDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public AchievementDialog build(Activity activity) {
            AchievementDialog dialog = new AchievementDialog(activity);
            // Glide loads the avatar and shows it once it is ready, so the dialog can appear
            // before the image does.
            Glide.with(activity).load(avatar).into((ImageView) dialog.findViewById(R.id.achievementAvatarIv));
            ((TextView) dialog.findViewById(R.id.achievementUserTv)).setText(userName);
            LinearLayout list = dialog.findViewById(R.id.achievementList);
            // Adds one text row per achievement, in list order, in the accent colour at 18sp; an
            // empty list leaves the section blank.
            for (AchievementInfo achievement : achievements) {
                TextView name = new TextView(activity);
                name.setText(achievement.getName());
                name.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                name.setTextSize(18);
                list.addView(name);
            }
            // A null listener here just means nothing is notified when the dialog closes.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }
}
