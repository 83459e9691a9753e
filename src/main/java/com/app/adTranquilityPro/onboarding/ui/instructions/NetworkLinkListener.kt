/*
 * Handles a tap on a text link by checking connectivity: when connected it sends the send-guide
 * action to the handler, and otherwise it runs the no-internet callback.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

internal class NetworkLinkListener(private val onNoInternet: () -> Unit, private val onAction: (VideoTutorialContract.UiAction) -> Unit) : LinkInteractionListener {
  override fun onClick(link: LinkAnnotation) =
    if (NotificationNetworkReceiver.isConnected()) onAction(VideoTutorialContract.UiAction.OnSendGuideClick) else onNoInternet()
}
