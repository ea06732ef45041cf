/*
 * Renders an article detail body in Compose: a padded title above an HTML description shown
 * through an embedded TextView, with separate composables for a tag flow and a publication-date
 * footer. Callers arrange these pieces themselves, as the preview does by stacking ArticleContent,
 * TagList and ArticleFooter in one Column. Each tag's position comes from its list order, and tag
 * line layout is reported back through a callback handed straight to FlowRow.
 */
package com.raldeno.discoveryslice.detail.ui

import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.ui.TagChip
import com.raldeno.discoveryslice.common.ui.navigateToListing
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.pandakit.ui.compose.flow.FlowRow

@Composable
fun ArticleContent(
    modifier: Modifier = Modifier,
    data: ArticleDataUiModel
) {
    // The outer column takes the caller's modifier and the inner one applies the article's own
    // horizontal and top padding, so any padding a caller adds sits outside those insets.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .padding(top = spacing_S_PLUS),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = data.title,
                modifier = Modifier
                    .fillMaxWidth(),
                fontSize = 22.sp,
                style = textStyle.title
            )
            // The description is HTML, so it is rendered by a classic TextView
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_S, bottom = spacing_M),
                factory = { ctx ->
                    TextView(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // FROM_HTML_MODE_LEGACY separates block elements with blank lines, so
                        // trimEnd drops trailing newlines that would otherwise add empty space
                        // above the bottom padding. The text is set inside factory, which runs
                        // when the view is created.
                        text = Html.fromHtml(data.desc, Html.FROM_HTML_MODE_LEGACY).trimEnd()
                        // Styling comes from the R.style.M resource rather than from the Compose
                        // textStyle used by the title.
                        setTextAppearance(R.style.M)
                    }
                }
            )
        }

    }

}

@Preview
@Composable
fun ArticleContentPreview() {
    // The preview builds its model positionally, so the argument order must match the
    // ArticleDataUiModel constructor. The same tags list feeds both the model and TagList.
    val tags = listOf("Gucci","休闲街头风","明星同款","周末追剧","情侣穿搭")
    val data = ArticleDataUiModel(
        "test",
        "造型灵感 | 造型师 Nora 推荐 百变针织，悦动进阶",
        "度过寒冷漫长的冬季，终于迎来阳光明媚的春天～ 虽然还有些凉意，但我早已按耐不住想要穿春装了！！不同于冬季深色穿搭的沉闷感，初春的造型更适合色彩明亮的单品，在这个温度宜人的季节，一件造型设计感十足的针织，实在是再适合不过了。\n" +
                "我的早春穿搭，选择了一条 Maison Margiela 的针织拼接长袖衬衫裙，不同于普通的基本款，这条针织裙通过不同颜色和不同材质的拼接，在视觉上形成了叠穿两件的效果，将V领针织背心和翻领衬衫裙的设计组合在一起。春天必备的奶白色与天蓝色的融合，对比鲜明亮眼吸睛。下摆长度恰好及膝，并带有前短后长的错位设计，更是能修饰身形，带来一丝俏皮感。搭配Maison Margiela的经典Tabi鞋头牛津鞋，慵懒随意的同时，又活泼灵动。",
        emptyList(),
        listOf("a","b","c"),
        null,
        tags,
        "新奇快报",
        "",
        "04-06",
        false,
        1
    )
    Column {
        ArticleContent(
            data=data
        )
        TagList(tags = tags) { _, _ ->
        }
        ArticleFooter(data.publicationDate)
    }

}

@Composable
fun ArticleFooter(publicationDate: String) {
    // publicationDate is the format argument of the publish-date string resource, and the bottom
    // padding adds spacing_S_PLUS on top of spacing_M.
    Text(
        text = stringResource(
            id = R.string.discovery_detailpage_content_publishdate,
            publicationDate
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .padding(bottom = spacing_M + spacing_S_PLUS),
        color = text4,
        style = textStyle.caption
    )
}


@Composable
fun TagList(tags: List<String>, onFetchLineInfo: (List<IntRange>, List<Int>) -> Unit) {
    // With no tags nothing is emitted, so FlowRow is never composed and never receives
    // onFetchLineInfo.
    if (tags.isNotEmpty()) {
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .padding(bottom = spacing_M),
            mainAxisSpacing = spacing_XS_PLUS,
            crossAxisSpacing = spacing_XS_PLUS,
            onLinesInfo = onFetchLineInfo
        ) {
            // Each chip gets the fixed TAGS_COLUMN_INDEX and its list position as row index, so
            // tags ["x","y"] become rows 0 and 1 in column 3.
            tags.forEachIndexed { i, tag ->
                TagChip(
                    tag,
                    columnIndex = TAGS_COLUMN_INDEX,
                    rowIndex = i,
                )
            }
        }
    }
}

/**
 * Forwards category, and id as categoryId, to navigateToListing.
 */
fun onClickCategory(category: String, columnIndex: Int, id: String?) {
    navigateToListing(category, categoryId = id)
}

/**
 * Column index shared by every tag chip that TagList creates.
 */
private const val TAGS_COLUMN_INDEX = 3
