package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvitro.unified.antiaddiction.R$id;
import com.fenvitro.unified.antiaddiction.R$layout;
import com.we.modoo.compliance.GameComplianceManager;
import com.we.modoo.util.LogUtil;

public class HealthGameActivity extends Activity {
   public String appRecordNumber;
   public TextView appRecordView;
   public String copyrightNumber;
   public TextView copyrightView;
   public TextView adviceView;
   public TextView splashInfoView;
   public String splashAdvice;
   public String splashInfo;

   // Record and copyright lines are hidden when empty
   public final void initViews() {
      // TextUtils.isEmpty treats null as empty, so a missing extra also hides its line. The advice
      // and info texts are set as-is, even when null.
      this.adviceView = (TextView)this.findViewById(R$id.health_game_advice);
      this.splashInfoView = (TextView)this.findViewById(R$id.health_game_info);
      this.appRecordView = (TextView)this.findViewById(R$id.app_record_number);
      this.copyrightView = (TextView)this.findViewById(R$id.copyright_number);
      this.adviceView.setText(this.splashAdvice);
      this.splashInfoView.setText(this.splashInfo);
      if (!TextUtils.isEmpty(this.appRecordNumber)) {
         // The fixed label is placed before the value; for example, record number A1 shows as the
         // label followed by A1.
         this.appRecordView.setText("APP备案号: " + this.appRecordNumber);
      } else {
         this.appRecordView.setVisibility(8);
      }

      if (!TextUtils.isEmpty(this.copyrightNumber)) {
         this.copyrightView.setText("软著登记号: " + this.copyrightNumber);
      } else {
         this.copyrightView.setVisibility(8);
      }

   }

   /**
    * The extra keys must match those onCreate reads; the splash keys use underscores while the
    * number keys use camel case.
    */
   public static void launch(Context context, String splashAdvice, String splashInfo, String appRecordNumber, String copyrightNumber) {
      LogUtil.log("HealthGameActivity", "start");
      Intent intent = new Intent(context, HealthGameActivity.class);
      intent.addFlags(268435456);
      intent.putExtra("splash_advice", splashAdvice);
      intent.putExtra("splash_info", splashInfo);
      intent.putExtra("appRecordNumber", appRecordNumber);
      intent.putExtra("copyrightNumber", copyrightNumber);
      context.startActivity(intent);
   }

   // Back is ignored; the page closes on its own
   @Override
   public void onBackPressed() {
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R$layout.activity_health_game);
      this.splashAdvice = this.getIntent().getStringExtra("splash_advice");
      this.splashInfo = this.getIntent().getStringExtra("splash_info");
      this.appRecordNumber = this.getIntent().getStringExtra("appRecordNumber");
      this.copyrightNumber = this.getIntent().getStringExtra("copyrightNumber");
      this.initViews();
      // Reported only after the views are filled; the matching close report comes from onStop.
      GameComplianceManager.instance.onHealthGamePageShow();
      // Close automatically after 3 seconds
      (new Handler(this.getMainLooper())).postDelayed(new Runnable() {
         @Override
         public void run() {
            LogUtil.log("HealthGameActivity", "Show time out.");
            HealthGameActivity.this.finish();
         }
      }, 3000L);
   }

   @Override
   public void onStop() {
      // Only a finishing activity reports the close, so moving to the background does not count as
      // closing the page.
      if (this.isFinishing()) {
         GameComplianceManager.instance.onHealthGamePageClose();
      }

      super.onStop();
   }
}
