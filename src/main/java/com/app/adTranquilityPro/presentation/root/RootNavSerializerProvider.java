/*
 * Supplies a kotlinx.serialization ObjectSerializer for one RootNavGraph screen object, chosen by
 * caseIndex, so that object can be encoded and decoded. Each serializer pairs a serial name with
 * the screen's singleton INSTANCE, so decoding hands back that same object rather than building a
 * new one. Indices 0 to 18 follow the alphabetical order of the screen names, from
 * AccountDeletionScreen to WhitelistScreen.
 */
package com.app.adTranquilityPro.presentation.root;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

public final class RootNavSerializerProvider implements Function0 {
    /**
     * Fixed at construction; indices 0 through 18 map to screens, so inserting a new screen
     * mid-list would shift every later index.
     */
    public final int caseIndex;

    public RootNavSerializerProvider(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // The switch runs on each invoke, so every call builds a new serializer object.
        switch (this.caseIndex) {
            case 0:
                // The first argument is the serial name; changing it changes how this screen is
                // encoded, so values encoded under the old name would no longer match.
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.AccountDeletionScreen", RootNavGraph.AccountDeletionScreen.INSTANCE, new Annotation[0]);
            case 1:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.AddWebsiteToWhitelistScreen", RootNavGraph.AddWebsiteToWhitelistScreen.INSTANCE, new Annotation[0]);
            case 2:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.BlockedSpamScreen", RootNavGraph.BlockedSpamScreen.INSTANCE, new Annotation[0]);
            case 3:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.CancelRefundScreen", RootNavGraph.CancelRefundScreen.INSTANCE, new Annotation[0]);
            case 4:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.ChangeLocationScreen", RootNavGraph.ChangeLocationScreen.INSTANCE, new Annotation[0]);
            case 5:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.ContactUsScreen", RootNavGraph.ContactUsScreen.INSTANCE, new Annotation[0]);
            case 6:
                // Home sits at index 6 because it falls alphabetically between ContactUsScreen and
                // InternalReviewScreen.
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.Home", RootNavGraph.Home.INSTANCE, new Annotation[0]);
            case 7:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.InternalReviewScreen", RootNavGraph.InternalReviewScreen.INSTANCE, new Annotation[0]);
            case 8:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.NetworkConnectionHelp", RootNavGraph.NetworkConnectionHelp.INSTANCE, new Annotation[0]);
            case 9:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.PermissionsScreen", RootNavGraph.PermissionsScreen.INSTANCE, new Annotation[0]);
            case 10:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.PlanDetailsScreen", RootNavGraph.PlanDetailsScreen.INSTANCE, new Annotation[0]);
            case 11:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.PrivacyShieldScreen", RootNavGraph.PrivacyShieldScreen.INSTANCE, new Annotation[0]);
            case 12:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.RefundScreen", RootNavGraph.RefundScreen.INSTANCE, new Annotation[0]);
            case 13:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.ReportScreen", RootNavGraph.ReportScreen.INSTANCE, new Annotation[0]);
            case 14:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.SignInScreen", RootNavGraph.SignInScreen.INSTANCE, new Annotation[0]);
            case 15:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.SpamShieldScreen", RootNavGraph.SpamShieldScreen.INSTANCE, new Annotation[0]);
            case 16:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.SubscriptionCancellationScreen", RootNavGraph.SubscriptionCancellationScreen.INSTANCE, new Annotation[0]);
            case 17:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.VideoTutorialScreen", RootNavGraph.VideoTutorialScreen.INSTANCE, new Annotation[0]);
            case 18:
                return new ObjectSerializer("com.app.adTranquilityPro.presentation.root.RootNavGraph.WhitelistScreen", RootNavGraph.WhitelistScreen.INSTANCE, new Annotation[0]);
            default:
                // Any index outside 0 to 18, negatives included, lands here: getScreenRoutes() is
                // called, its list is dropped, and Unit is returned rather than a serializer, so a
                // caller casting the result to a serializer would fail.
                List list = RootNavHostKt.getScreenRoutes();
                return Unit.INSTANCE;
        }
    }
}
