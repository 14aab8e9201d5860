/*
 * Produces an ad SDK dislike dialog for a given list of filter words.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

public interface TikTokGetDislikeDialog {
    TTDislikeDialogAbstract getGetDislikeDialog(List<FilterWord> filterWords);
}
