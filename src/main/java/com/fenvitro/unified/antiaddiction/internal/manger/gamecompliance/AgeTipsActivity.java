/*
 * Shows a dialog-sized page with an age-rating icon and tip text. launch packs the age and tip
 * into intent extras, and onCreate reads them back, with the age defaulting to 16. onCreate then
 * sizes the window, binds the views, picks the icon and tells GameComplianceManager the page is
 * showing. onStop reports the close only when the activity is finishing, for example after the
 * confirm button calls finish.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R$drawable;
import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.R$layout;
import com.we.modoo.compliance.GameComplianceManager;
import com.we.modoo.util.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

public class AgeTipsActivity extends Activity {
   public int age;
   public String ageTips;
   public TextView descriptionView;
   public ImageView iconView;

   public final void initViews() {
      this.iconView = (ImageView)this.findViewById(R$id.age_tips_icon);
      this.descriptionView = (TextView)this.findViewById(R$id.description);
      ((Button)this.findViewById(R$id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            AgeTipsActivity.this.finish();
         }
      });
   }

   /**
    * The extra keys "age" and "age_tips" must match the ones onCreate reads.
    */
   public static void launch(Context context, int age, String ageTips) {
      LogUtil.log("AgeTipsActivity", "start");
      Intent intent = new Intent(context, AgeTipsActivity.class);
      intent.addFlags(268435456);
      intent.putExtra("age", age);
      intent.putExtra("age_tips", ageTips);
      context.startActivity(intent);
   }

   // Screen width minus a 32dp margin, height wraps content
   public final void setDialogWindowSize() {
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // For example, if the screen is 1080 px wide and dp2px returns 96 for 32 dp, the window is
      // 984 px wide.
      attributes.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 32);
      attributes.height = -2;
      this.getWindow().setAttributes(attributes);
   }

   // Picks the icon for the age level; anything other than 8 or 12 shows 16
   public final void updateViews() {
      // For example, 8 gives age_tips_8 and 12 gives age_tips_12, while 10, 18, -1 or the default
      // 16 all give age_tips_16.
      int ageLevel = this.age;
      if (ageLevel != 8) {
         if (ageLevel != 12) {
            this.iconView.setImageResource(R$drawable.age_tips_16);
         } else {
            this.iconView.setImageResource(R$drawable.age_tips_12);
         }
      } else {
         this.iconView.setImageResource(R$drawable.age_tips_8);
      }

      this.descriptionView.setText(this.ageTips);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before initViews, whose findViewById calls look up views in it, and
      // initViews must run before updateViews uses those fields.
      this.setContentView(R$layout.activity_age_tips);
      this.age = this.getIntent().getIntExtra("age", 16);
      this.ageTips = this.getIntent().getStringExtra("age_tips");
      this.setDialogWindowSize();
      this.initViews();
      this.updateViews();
      GameComplianceManager.instance.onAgeTipsPageShow();
   }

   @Override
   public void onStop() {
      // The isFinishing check keeps a page that is only hidden, such as one sent to the
      // background, from being reported as closed.
      if (this.isFinishing()) {
         GameComplianceManager.instance.onAgeTipsPageClose();
      }

      super.onStop();
   }
}
