/*
 * Renders the empty-search state: a full-width, padded column that stacks a fixed no-results
 * message, in the secondary text colour and body style, above the caller's text in the larger
 * title style, with both lines centred.
 */
package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R

@Composable
fun EmptyContent(text: String) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(spacing_M),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Text(
			text = stringResource(R.string.listing_noResultsFound),
			color = text2,
			textAlign = TextAlign.Center,
			style = textStyle.body
		)
		// The caller's string is shown exactly as given, so any quoting of the search term must
		// already be part of it.
		Text(
			text = text,
			textAlign = TextAlign.Center,
			style = textStyle.title
		)
	}
}

@Preview
@Composable
fun EmptyContentPreview() {
	// The sample carries its quote marks inside the string itself.
	EmptyContent("“Gucci”")
}
