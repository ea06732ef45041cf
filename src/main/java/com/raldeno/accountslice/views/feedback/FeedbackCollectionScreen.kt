/*
 * Renders a feedback form as a stateless Compose screen: every value comes from
 * FeedbackCollectionUiState and every user action leaves through a callback. While uiState.submit
 * is false it shows a content field with a counter, a row of up to three media tiles, a contact
 * input hosted as an Android View, and a submit button. Once submit is true, a thanks view
 * replaces the form. A full-screen media preview sits above both and slides in whenever
 * uiState.previewFile is non-null, reusing the ExoPlayer held in the state. The only local state
 * is a playing flag inside the preview, kept in sync by a player listener.
 */
package com.raldeno.accountslice.views.feedback

import android.widget.ImageView
import com.raldeno.appkit.ui.views.InputFieldEventListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doOnTextChanged
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.FeedbackCollectionUiState
import com.raldeno.accountslice.models.UploadFile
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.CustomTextField
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.pandakit.ui.compose.NavBar
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.accountslice.R

/**
 * Caps the media row at three cells: files beyond the third are not drawn, and the row always
 * splits its width into exactly three equal slots.
 */
private const val MAX_MEDIA_SIZE = 3
/**
 * Used both as the close icon's height and as the top padding of the preview image and player, so
 * the media always starts just below the icon.
 */
private const val HEIGHT_IC_CLOSE = 44

/**
 * Holds no state of its own, so a caller must feed each callback's result back into uiState for
 * the screen to change. onMediaClick opens a preview with a file and is called with null by the
 * preview's close icon.
 */
@Composable
fun FeedbackCollectionScreen(
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    uiState: FeedbackCollectionUiState,
    onBack: (() -> Unit) = {},
    onContentChange: ((String) -> Unit) = {},
    onMediaSelect: (() -> Unit) = {},
    onMediaClick: ((UploadFile?) -> Unit) = {},
    onPreviewDismiss: (() -> Unit) = {},
    onMediaRemove: ((UploadFile) -> Unit) = {},
    onContactChange: ((String) -> Unit) = {},
    onSubmit: (() -> Unit) = {},
) {
    // A Box so that the AnimatedVisibility preview declared after the Column is drawn on top of
    // the form or the thanks view.
    Box(modifier = modifier) {
        Column {
            NavBar(
                content = {
                    Text(text = stringResource(R.string.account_feedback_submit_page_title))
                },
                navIcon = {},
                onBackClick = { onBack.invoke() }
            )
            // The submit flag alone picks between the editable form and the thanks view, and the
            // form's content is dropped from composition once it is true.
            if (!uiState.submit) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The field shows uiState.content, and edits are passed straight to
                    // onContentChange without any trimming or length check here.
                    CustomTextField(
                        value = uiState.content,
                        onValueChange = { onContentChange(it) },
                        modifier = Modifier
                            .padding(horizontal = spacing_M)
                            .padding(top = spacing_M)
                            .fillMaxWidth(),
                        minHeight = 104.dp,
                        textStyle = textStyle.body,
                        contentDesc = AccountContentDescription.TXT_FEEDBACK_CONTENT.value,
                        placeholder = {
                            Text(text = stringResource(R.string.account_feedback_submit_page_content_placeholder))
                        },
                    )

                    // Counter text and colour are both derived in the state, so a limit warning is
                    // expressed by the state changing contentColor.
                    Text(
                        text = uiState.contentCounter,
                        style = textStyle.caption,
                        color = uiState.contentColor,
                        modifier = Modifier
                            .padding(top = spacing_XS_PLUS, end = spacing_M)
                            .align(Alignment.End)
                            .setContentDesc(AccountContentDescription.TV_FEEDBACK_CONTENT_LIMIT.value)
                    )

                    Row(
                        modifier = Modifier
                            .padding(horizontal = spacing_M)
                            .padding(top = spacing_S_PLUS),
                        horizontalArrangement = Arrangement.spacedBy(spacing_S)
                    ) {
                        // Slot maths, traced: 0 files gives remaining 3, so a selector plus 2
                        // spacers; 2 files gives remaining 1, so a selector and no spacer; 3 or
                        // more files give remaining 0, so three tiles and no selector, and any
                        // fourth file is hidden.
                        val files = uiState.files.take(MAX_MEDIA_SIZE)
                        var remaining = MAX_MEDIA_SIZE - files.size
                        // Each tile has weight 1f, so it shares width equally with the selector
                        // and spacers. Its click and remove handlers pass the specific file to the
                        // screen callbacks.
                        files.forEach { file ->
                            MediaFileView(
                                modifier = Modifier.weight(1f),
                                file = file,
                                onClick = { onMediaClick.invoke(file) },
                                onRemove = { onMediaRemove.invoke(file) }
                            )
                        }

                        if (remaining > 0) {
                            // Counting the selector as a used slot here is what makes the spacer
                            // count below come out right.
                            remaining--
                            MediaSelectorView(modifier = Modifier.weight(1f), onClick = { onMediaSelect.invoke() })
                        }

                        // Keep the remaining slots empty so every item has the same width
                        if (remaining > 0) {
                            repeat(remaining) {
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }

                    // Drawn as an 8dp-tall band between the media row and the contact section.
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(vertical = spacing_M)
                            .height(8.dp)
                            .fillMaxWidth()
                    )

                    Text(
                        text = stringResource(R.string.account_feedback_submit_page_contact_method_title),
                        style = textStyle.title,
                        color = Color.Black,
                        modifier = Modifier
                            .padding(horizontal = spacing_M)
                            .setContentDesc(AccountContentDescription.TV_FEEDBACK_CONTACT_TITLE.value),
                    )

                    Text(
                        text = stringResource(R.string.account_feedback_submit_page_contact_method_description),
                        style = textStyle.caption,
                        modifier = Modifier
                            .padding(horizontal = spacing_M)
                            .padding(top = spacing_XS_PLUS)
                            .setContentDesc(AccountContentDescription.TV_FEEDBACK_CONTACT_SUBTITLE.value),
                    )

                    // setPadding on an Android View takes pixel integers, so the spacing is read
                    // through dimen here rather than using the Dp constants used elsewhere.
                    val padding = dimen(R.dimen.spacing_M)
                    // Only a factory is given, with no update block, so the InputField reads
                    // uiState.contact once, when the view is created. After that the view owns its
                    // text and reports edits through onContactChange, and later changes to
                    // uiState.contact are not pushed back into it.
                    AndroidView(factory = { context ->
                        InputField(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            setPadding(padding, dimen(R.dimen.spacing_S_PLUS), padding, 0)
                            title = localizedString(R.string.account_feedback_submit_page_contact_method_default)
                            // A null contact starts the field empty.
                            text = uiState.contact ?: ""
                            editText.imeOptions = EditorInfo.IME_ACTION_DONE
                            // Fires on every text change, including programmatic ones, and always
                            // sends the full current text as a String.
                            editText.doOnTextChanged { text, _, _, _ ->
                                onContactChange(text.toString())
                            }
                            // Pressing Done clears focus. Returning false leaves the action
                            // unconsumed, so the editor's default handling still runs.
                            editText.setOnEditorActionListener { _, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    clearFocus()
                                }
                                false
                            }
                            // Tapping the trailing image of the field also only clears focus;
                            // nothing here edits or clears the text.
                            eventListener = object : InputFieldEventListener {
                                override fun onTrailingImageViewTapped(inputField: InputField, textView: ImageView) = clearFocus()
                            }
                            // The description goes on the inner editText rather than on the
                            // InputField, so automation targets the editable view itself.
                            editText.setContentDesc(AccountContentDescription.TXT_FEEDBACK_CONTACT_INFORMATION.value)
                        }
                    })

                    // The button follows uiState.canSubmit. Validation of the content and contact is
                    // decided in the state, not here.
                    PrimaryButton(
                        modifier = Modifier
                            .padding(spacing_M)
                            .fillMaxWidth()
                            .setContentDesc(AccountContentDescription.BTN_FEEDBACK_CONTACT_SUBMIT.value),
                        enabled = uiState.canSubmit,
                        text = stringResource(R.string.account_feedback_submit_page_submit_button),
                        onClick = onSubmit,
                    )
                }
            } else {
                // The thanks view's return button shares onBack with the nav bar, so both leave
                // the screen the same way.
                FeedbackSubmitView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing_M),
                    onBack = onBack,
                )
            }
        }

        // The offset lambdas return the full content height, so the preview enters from below the
        // screen and leaves the same way. Visibility depends only on previewFile being non-null.
        AnimatedVisibility(
            uiState.previewFile != null,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {
            // The tap-to-dismiss modifier comes before background and padding, so a tap anywhere,
            // including the top padding, calls onPreviewDismiss. The close icon instead calls
            // onMediaClick(null), giving two separate dismissal paths. While the exit slide runs,
            // previewFile is already null, so only the black background slides out.
            MediaFilePreview(
                modifier = Modifier
                    .fillMaxSize()
                    .clickNoIndication { onPreviewDismiss.invoke() }
                    .background(Color.Black)
                    .padding(top = topPadding),
                player = uiState.exoPlayer,
                file = uiState.previewFile,
                onDismiss = { onMediaClick.invoke(null) }
            )
        }
    }
}

/**
 * Shows only the thanks view, on the fill background, for the IDE preview.
 */
@Composable
@Preview
private fun FeedbackSubmitPreView() {
    FeedbackSubmitView(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg)
            .padding(horizontal = spacing_M)
    )
}

/**
 * Column centred horizontally; onBack defaults to a no-op so the preview can build it without a
 * handler.
 */
@Composable
private fun FeedbackSubmitView(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_confirm),
            contentDescription = null,
            modifier = Modifier
                .padding(top = spacing_M)
                .size(36.dp),
            tint = fill1
        )
        Text(
            text = stringResource(R.string.account_feedback_result_page_thanks_title),
            style = textStyle.title,
            modifier = Modifier
                .padding(top = spacing_S)
                .setContentDesc(AccountContentDescription.TV_FEEDBACK_RESULT_TITLE.value)
        )

        Text(
            text = stringResource(R.string.account_feedback_result_page_thanks_description),
            textAlign = TextAlign.Center,
            style = textStyle.body,
            modifier = Modifier
                .padding(top = spacing_S)
        )

        // A fixed 225dp width keeps the button narrower than the full-width submit button on the
        // form.
        PrimaryButton(
            modifier = Modifier
                .padding(top = spacing_M)
                .width(225.dp)
                .setContentDesc(AccountContentDescription.BTN_FEEDBACK_RESULT_BACK.value),
            text = stringResource(R.string.account_feedback_result_page_return_button),
            onClick = onBack,
        )
    }
}

/**
 * Draws only an empty box when file is null. For a video, a PlayerView is stacked over the cover
 * image in the same area below the close icon.
 */
@Composable
private fun MediaFilePreview(
    modifier: Modifier = Modifier,
    player: ExoPlayer? = null,
    file: UploadFile? = null,
    onDismiss: () -> Unit = {}
) {
    Box(modifier) {
        file?.let {
            // Because padding is applied after the click modifier, the whole padded 44dp area
            // responds to taps, not just the glyph.
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .height(HEIGHT_IC_CLOSE.dp)
                    .align(Alignment.TopEnd)
                    .clickNoIndication { onDismiss.invoke() }
                    .padding(horizontal = spacing_S_PLUS, vertical = 10.dp),
                tint = fillBg
            )
            // The cover is drawn for videos too, so something shows beneath the PlayerView before
            // it renders a frame.
            Image(
                bitmap = file.cover,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = HEIGHT_IC_CLOSE.dp)
                    .fillMaxSize()
                    .align(Alignment.Center)
            )
            if (file.isVideo) {
                // Keyed on player, so switching players reseeds the flag from that player's
                // current state. A null player starts it as false.
                var isPlaying by remember(player) { mutableStateOf(player?.isPlaying ?: false) }
                // Registers one listener per player and removes it when the player changes or the
                // preview leaves composition, so a replaced player does not keep updating this
                // flag.
                DisposableEffect(player) {
                    val listener = object : Player.Listener {
                        override fun onIsPlayingChanged(playing: Boolean) {
                            isPlaying = playing
                        }
                    }
                    player?.addListener(listener)
                    onDispose { player?.removeListener(listener) }
                }
                // update reads isPlaying, so it reruns when playback starts or stops and
                // keepScreenOn follows playback. onRelease detaches the player so a discarded
                // PlayerView no longer holds it.
                AndroidView(
                    factory = { context ->
                        PlayerView(context)
                    },
                    modifier = Modifier
                        .padding(top = HEIGHT_IC_CLOSE.dp)
                        .fillMaxSize()
                        .align(Alignment.Center),
                    update = {
                        it.player = player
                        it.keepScreenOn = isPlaying
                    },
                    onRelease = {
                        it.player = null
                    }
                )
            }
        }
    }
}

/**
 * A square tile with a cropped cover and a 40% dark overlay. Both handlers receive the tile's own
 * file.
 */
@Composable
private fun MediaFileView(
    modifier: Modifier,
    file: UploadFile,
    onClick: ((UploadFile) -> Unit) = {},
    onRemove: ((UploadFile) -> Unit) = {}
) {
    // The border is applied before the clip, so it is drawn at the full rounded bounds.
    // aspectRatio(1f) turns the weighted width into an equal height.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .border(BorderStroke(1.dp, fill5), RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick.invoke(file) }
    ) {
        Image(
            bitmap = file.cover,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(fill1.copy(alpha = 0.4f))
        ) {
            // hasFileName chooses the tile's mode. When true, a remove icon and, for videos, a
            // play badge are shown. When false, only a spinner appears, so the tile offers no
            // remove action but still opens the preview on tap.
            if (file.hasFileName) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cross_small),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(spacing_XXS)
                        .align(Alignment.TopEnd)
                        .size(icon_Size_XS)
                        .clickNoIndication { onRemove.invoke(file) },
                    tint = fillBg
                )
                if (file.isVideo) {
                    Icon(
                        painter = painterResource(id = R.drawable.exo_ic_play_circle_filled),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(icon_Size_XS),
                        tint = fillBg
                    )
                }
            } else {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(40.dp)
                        .align(Alignment.Center),
                    color = fillBg.copy(alpha = .8f),
                    strokeWidth = 3.dp
                )
            }
        }
    }

}

/**
 * An add tile sized and bordered like MediaFileView so it lines up in the row. A tap calls
 * onClick, which the screen wires to onMediaSelect.
 */
@Composable
private fun MediaSelectorView(modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .aspectRatio(1f)
            .border(BorderStroke(1.dp, fill5), RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick.invoke() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_camera),
            contentDescription = null,
            modifier = Modifier
                .size(icon_Size_S)
                .setContentDesc(AccountContentDescription.IV_FEEDBACK_ITEM_TYPE_ADD.value),
            tint = fill1
        )
        Text(
            text = stringResource(R.string.account_feedback_submit_page_media_upload_button),
            modifier = Modifier.padding(top = spacing_XXS),
            style = textStyle.caption
        )
    }
}
