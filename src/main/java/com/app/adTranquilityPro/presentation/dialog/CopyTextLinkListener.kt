package com.app.adTranquilityPro.presentation.dialog

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Copies [clickableText] to the clipboard when the link is clicked and shows a Toast.
 * @param clipboardManager - To facilitate copying text to the clipboard
 * @param context - To display the Toast notification
 * @param clickableText - Text string to copy
 * */
class CopyTextLinkListener(
    val clipboardManager: ClipboardManager,
    val context: Context,
    val clickableText: String) : LinkInteractionListener {
    /**
     * The clicked link is not read: clickableText is always what gets copied, so each listener
     * serves one string. The Toast shows after setText returns.
     */
    override fun onClick(link: LinkAnnotation) {
        val annotatedString = buildAnnotatedString {
            append(clickableText)
        }
        clipboardManager.setText(annotatedString)
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
