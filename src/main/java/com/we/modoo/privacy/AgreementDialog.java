/*
 * Builds the consent text shown by a dialog: one of two fixed Chinese templates is filled with the
 * app's label, then styled in place. Clickable colored spans go over the bracketed agreement
 * titles, so a tap opens WebActivity with that agreement's enum ordinal, and four permission
 * phrases are made bold. The showServiceAgreement flag picks the template and also decides whether
 * a third clickable span is added, so those two uses must stay in step. PrivacyDialog supplies the
 * layout and shows the returned text.
 */
package com.we.modoo.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.draralia.privacy.policy.WebActivity;
import com.we.modoo.agreement.AgreementType;

public class AgreementDialog extends Dialog {

    /**
     * Set by the constructor and read by buildAgreementText on each call, so a later change only
     * affects text built afterwards.
     */
    public boolean showServiceAgreement = false;

    public AgreementDialog(@NonNull Context context, int themeResId, boolean showServiceAgreement) {
        super(context, themeResId);
        this.showServiceAgreement = showServiceAgreement;
    }

    /**
     * A labelRes of 0 means the manifest label was given as a literal, so nonLocalizedLabel is
     * used; otherwise the string resource is resolved for the current locale.
     */
    public String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    /**
     * Returns a new builder on each call; spanColor is passed unchanged to every clickable span.
     */
    public SpannableStringBuilder buildAgreementText(final int spanColor)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String template_1 = "　　欢迎使用%1$s！我们将依据《用户协议》、《隐私政策》及《服务协议》来帮助您了解我们为您提供的服务，及收集与处理个人信息的方式。\n" +
                "   点击\"同意并继续\"按钮代表您已同意前述协议及以下约定。\n" +
                "   1.我们可能会申请设备信息权限，收集设备的标识信息例如IMEI，android_id等，用于账号安全风控，保障您的账户安全；\n" +
                "   2.我们可能会申请设备存储的读/写权限，用于保存或读取应用程序运行过程中产生的数据。\n" +
                "   3.我们可能会获取设备的MAC信息，用于标识用户设备并进行设备唯一性的校验。\n" +
                "   4.我们可能会获取应用安装列表，当应用内出现广告时，我们需要判断广告对应的应用是否已在您的设备上安装，避免展现错误的广告，以提高您的使用体验。请您放心，这完全不会影响您已安装的其他应用在您设备上的正常使用。\n" +
                "   上述权限均不会默认或强制开启，信息不会默认收集，只有经过明示并在您主动授权后才会开始使用。";

        String template_2 = "　　欢迎使用%1$s！我们将依据《用户协议》及《隐私政策》来帮助您了解我们为您提供的服务，及收集与处理个人信息的方式。\n" +
                "   点击\"同意并继续\"按钮代表您已同意前述协议及以下约定。\n" +
                "   1.我们可能会申请设备信息权限，收集设备的标识信息例如IMEI，android_id等，用于账号安全风控，保障您的账户安全；\n" +
                "   2.我们可能会申请设备存储的读/写权限，用于保存或读取应用程序运行过程中产生的数据。\n" +
                "   3.我们可能会获取设备的MAC信息，用于标识用户设备并进行设备唯一性的校验。\n" +
                "   4.我们可能会获取应用安装列表，当应用内出现广告时，我们需要判断广告对应的应用是否已在您的设备上安装，避免展现错误的广告，以提高您的使用体验。请您放心，这完全不会影响您已安装的其他应用在您设备上的正常使用。\n" +
                "   上述权限均不会默认或强制开启，信息不会默认收集，只有经过明示并在您主动授权后才会开始使用。";

        // template_1 differs from template_2 only in also naming 《服务协议》 in its first sentence, and
        // the span added at the end depends on that.
        String template = showServiceAgreement? template_1:template_2;

        // %1$s is the only placeholder, so the app name is the single format argument.
        String agreementText = String.format(template, getAppName(getContext()));

        // Each offset is the first match in the already formatted text. Every phrase searched for
        // must appear in both templates: a missing one yields -1, and setSpan rejects a negative
        // start.
        int user_policy_start= agreementText.indexOf("《用户协议》");
        int privacy_policy_start = agreementText.indexOf("《隐私政策》");
        int device_permission_start = agreementText.indexOf("设备信息权限");
        int device_storage_read_write_start = agreementText.indexOf("设备存储的读/写权限");
        int mac_start = agreementText.indexOf("设备的MAC信息");
        int app_list_start = agreementText.indexOf("应用安装列表");

        // The builder holds exactly agreementText, so offsets found in it are valid for setSpan.
        builder.append(agreementText);

        //用户协议
        ColorClickableSpan userPolicySpan = new ColorClickableSpan(spanColor) {
            @Override
            public void onClick(@NonNull View view)
            {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The extra holds the enum's ordinal, so it depends on AgreementType's declaration
                // order; reordering the constants changes the value sent.
                intent.putExtra("tag", AgreementType.USER_AGREEMENT.ordinal());
                getContext().startActivity(intent);
            }
        };

        //隐私政策
        ColorClickableSpan privacyPolicySpan = new ColorClickableSpan(spanColor) {
            @Override
            public void onClick(@NonNull View view)
            {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("tag", AgreementType.PRIVACY_POLICY.ordinal());
                getContext().startActivity(intent);
            }
        };

        // End is start plus phrase length; 《用户协议》 is 6 chars, so a match at 20 gets the range
        // 20..26. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        builder.setSpan(userPolicySpan,user_policy_start,user_policy_start + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyPolicySpan, privacy_policy_start, privacy_policy_start + "《隐私政策》".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new StyleSpan(Typeface.BOLD), device_permission_start, device_permission_start + "设备信息权限".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The slash counts as one char, so this phrase is 10 chars and the bold range is
        // start..start+10.
        builder.setSpan(new StyleSpan(Typeface.BOLD), device_storage_read_write_start, device_storage_read_write_start + "设备存储的读/写权限".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), mac_start, mac_start + "设备的MAC信息".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), app_list_start, app_list_start + "应用安装列表".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 服务协议
        if(showServiceAgreement) {
            // Only template_1 contains 《服务协议》, so this lookup must stay inside the branch; in
            // template_2 it would return -1.
            int service_policy_start = agreementText.indexOf("《服务协议》");

            ColorClickableSpan servicePolicySpan = new ColorClickableSpan(spanColor) {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("tag", AgreementType.SERVICE_AGREEMENT.ordinal());
                    getContext().startActivity(intent);
                }
            };

            builder.setSpan(servicePolicySpan, service_policy_start, service_policy_start + "《服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
