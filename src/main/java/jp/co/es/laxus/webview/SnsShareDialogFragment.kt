/*
 * Shows a bottom sheet with an item's image, brand and product names, a close button and five
 * share rows drawn in Compose, with the share details read from the fragment arguments. The
 * Instagram story row takes the longest path: it loads the image through Glide, draws a larger
 * white card with the image, both names and a logo, writes it as a PNG under
 * filesDir/external_files, turns that file into a content URI through FileProvider, and starts the
 * share with a launcher that deletes the file and dismisses the sheet when it returns. The fields
 * bitmap, modifiedBitmap, fileCacheItem and imageUri pass results from one step to the next. The
 * sheet is kept fully expanded while it is shown.
 */
package jp.co.es.laxus.webview

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.SnsShareInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.ShareUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.co.es.laxus.compose.CloseIconButton
import jp.co.es.laxus.compose.UIColor

/**
 SNS共有のDialog
 */
class SnsShareDialogFragment: BottomSheetDialogFragment() {
    /**
     * Content URI of the saved story PNG, handed to ShareUtils; it stays null when no file has
     * been saved.
     */
    private var imageUri: Uri? = null
    private var imagePath: File? = null
    /**
     * The single story PNG file; it is set by saveBitmapToFileCache and deleted by
     * instagramLauncher's callback.
     */
    private var fileCacheItem: File? = null

    /**
     * Registered as a field initializer, so it exists before the fragment starts, as the Activity
     * Result API requires. The delete() call sits inside the log string, which is built before
     * DbgLog.d runs, so the file is removed on every result, whether OK or cancelled.
     */
    private val instagramLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        DbgLog.d(TAG, "onActivityResult resultCode=${it.resultCode} deleted=${fileCacheItem?.delete()}")
        dismiss()
    }

    /**
     * Offsets in dp below the enlarged image, each doubled when used: brand baseline 16dp, product
     * baseline 42dp and logo top 60dp.
     */
    private val INTERNAL_LINE_1 = 8f
    private val INTERNAL_LINE_2 = 21f
    private val INTERNAL_LINE_3 = 30f

    /**
     * The result is truncated to an Int, so 42dp at density 2.625 gives 110.25 and then 110 px.
     */
    private fun convertDp2Px(dp: Float, context: Context): Int {
        val metrics = context.resources.displayMetrics
        return (dp * metrics.density).toInt()
    }

    /**
     * scaledDensity includes the user's font scale, so the text on the card grows with the system
     * font setting.
     */
    private fun convertSpToPx(sp: Float, context: Context): Float {
        val metrics = context.resources.displayMetrics
        return sp * metrics.scaledDensity
    }

    /**
     * Builds a card 2w+40 wide and 2.5h tall for a w×h image. For 300×300 the card is 640×750 and
     * the image is scaled to 600×600 at x=20, y=10. At density 2 the brand baseline is 600+32=632
     * and the product baseline is 600+84=684. The text offsets are fixed dp values, while the card
     * height grows with the image. It returns null only when the logo drawable cannot be loaded.
     */
    private fun getBitmapFromView(bmpP: Bitmap, brandN: String?,  productN: String?): Bitmap? {
        val modifiedBitmapW: Int = (bmpP.width * 2) + 40
        val modifiedBitmapH: Int = (bmpP.height*2) + (bmpP.height/2)
        val b: Bitmap = Bitmap.createBitmap(modifiedBitmapW, modifiedBitmapH, Bitmap.Config.ARGB_8888)
        DbgLog.d(TAG, "SnsShareActivity is called. getBitmapFromView modifiedBitmapWidth = ${modifiedBitmapW}")
        DbgLog.d(TAG, "SnsShareActivity is called. getBitmapFromView modifiedBitmapWidth = ${modifiedBitmapH}")
        val c: Canvas = Canvas(b)
        // Clears to fully transparent, so the area outside the rounded rectangle stays see-through
        // in the PNG.
        c.drawColor(0, PorterDuff.Mode.CLEAR)
        // 背景色指定
        var paint: Paint? = null

        // RoundRectの部分
        paint = Paint()
        paint.setAntiAlias(true)
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF))

        // The white card starts at y=10, the same top as the image, and has 20px corner radii.
        val rc = RectF(0f, 10f, modifiedBitmapW.toFloat(), modifiedBitmapH.toFloat())
        c.drawRoundRect(rc, 20f, 20f, paint)

        // Bitmapの部分
        paint = Paint()

        // Doubles the image size with bilinear filtering to reduce blockiness.
        val resizeOriginalImage: Bitmap = Bitmap.createScaledBitmap(bmpP, bmpP.width*2,  bmpP.height*2, true)

        // Centers the image horizontally: (2w+40−2w)/2 leaves a 20px margin on each side.
        c.drawBitmap(resizeOriginalImage, ((modifiedBitmapW - resizeOriginalImage.width) / 2).toFloat(), 10f, paint)
        DbgLog.d(TAG, "SnsShareActivity is called. getBitmapFromView resizeOriginalImage.width = ${resizeOriginalImage.width}")
        DbgLog.d(TAG, "SnsShareActivity is called. getBitmapFromView viresizeOriginalImageew.height = ${resizeOriginalImage.height}")
        // ブランド名の指定
        paint = Paint()
        paint.setTextSize(convertSpToPx(32f, requireContext()))
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        paint.setTextAlign(Paint.Align.CENTER)
        paint.setColor(Color.argb(0xFF, 0x1E, 0x21, 0x23))
        paint.setAntiAlias(true)

        // drawText places the text baseline at y, and Align.CENTER centers the text on the x
        // given. A null name is simply not drawn.
        if (brandN != null) {
            c.drawText(brandN, (modifiedBitmapW / 2).toFloat(),
                resizeOriginalImage.height.toFloat() + convertDp2Px(INTERNAL_LINE_1 * 2, requireContext()),
                paint)
        }

        // Productの名前の指定
        paint = Paint()
        paint.setTextSize(convertSpToPx(26f, requireContext()))
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        paint.setTextAlign(Paint.Align.CENTER)

        paint.setColor(Color.argb(0xFF, 0x1E, 0x21, 0x23))
        paint.setAntiAlias(true)

        if (productN != null) {
            c.drawText(productN, (modifiedBitmapW / 2).toFloat(),
                resizeOriginalImage.height.toFloat() + convertDp2Px(INTERNAL_LINE_2 * 2, requireContext()),
                paint)
        }
        paint = Paint()
        paint.setTextAlign(Paint.Align.CENTER)

        paint.setAntiAlias(true)

        // The logo is drawn last, below both names.
        val d = ContextCompat.getDrawable(requireContext(), R.drawable.laxus_gold) ?: return null
        // Convert the drawable to a bitmap
        val dw = Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val cd = Canvas(dw)

        d.setBounds(0, 0, cd.width, cd.height)
        d.draw(cd)

        val scaledLogo: Bitmap = Bitmap.createScaledBitmap(dw, dw.width * 2, dw.height * 2, true)

        // Draw the logo bitmap into the canvas
        c.drawBitmap(
            scaledLogo,
            ((modifiedBitmapW - scaledLogo.width) / 2).toFloat(),
            resizeOriginalImage.height.toFloat() + convertDp2Px(
                INTERNAL_LINE_3 * 2,
                requireContext()
            ),
            paint
        )
        return b
    }

    /**
     * Builds a dialog, so callers must be on the main thread; both callers in the save path switch
     * to Dispatchers.Main first.
     */
    private fun errorExit(exception: Exception, msg: String) {
        openErrorDialog()
        with(FirebaseUtils) {
            logMessage(msg)
            recordException(exception)
        }
    }


    /**
     * Shows the network error texts for every failure, including failures to save the file.
     */
    private fun openErrorDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.fragment_network_error_title)
            .setMessage(R.string.fragment_network_error_message)
            .setPositiveButton(R.string.fragment_network_error_cancel, null)
            .show()
    }

    /**
     * Replaced from the arguments in onCreateView; all share callbacks read it when they are
     * clicked.
     */
    private var snsShareInfo = SnsShareInfo()

    /**
     * The image loaded by Glide on IO and read on the main thread after that IO block finishes.
     */
    private var bitmap: Bitmap? = null
    private var modifiedBitmap: Bitmap? = null
    /**
     * Worked out again on each access: it is null before the dialog exists or when the dialog is
     * not a BottomSheetDialog.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() {
            val dialog: Dialog? = dialog
            return if (dialog is BottomSheetDialog) {
                dialog.behavior
            } else null
        }

    /**
     * Runs in lifecycleScope, so the work is cancelled when the fragment is destroyed. Steps run
     * in order: load on IO, draw on Main, save on IO, build the URI, start the share. A failure
     * does not end the coroutine; each later step sees the nulls left by earlier ones, and the
     * share call still runs with whatever imageUri holds.
     */
    private fun processInstagramStory(imageUrl: String?) {
        lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // load the image as a bitmap
                    try {
                        // submit().get() blocks until the image is loaded, which is why it runs on
                        // Dispatchers.IO.
                        bitmap = Glide.with(this@SnsShareDialogFragment).asBitmap().load(imageUrl).submit().get()
                    } catch (e: Exception) {
                        // The error dialog needs the main thread, so the catch switches back
                        // before calling errorExit.
                        withContext(Dispatchers.Main) {
                            DbgLog.e(TAG, "failed to load image", e)
                            errorExit(e, e.message.toString())
                        }
                    }
                }

            // The card is drawn on lifecycleScope's main dispatcher, between the two IO blocks.
            bitmap?.let { storyImage ->
                modifiedBitmap = getBitmapFromView(storyImage, snsShareInfo.brandName, snsShareInfo.productName)
            }

            withContext(Dispatchers.IO) {
                modifiedBitmap?.let { saveBitmapToFileCache(it) }
            }

            // FileProvider.getUriForFile throws if no provider with this authority covers the
            // external_files directory.
            imageUri = fileCacheItem?.let {
                //content://というスキームのuriを取得する
                FileProvider.getUriForFile(
                    requireContext(),
                    "jp.co.es.laxus.fileprovider",
                    it
                )
            }
            DbgLog.d(TAG, "saveInstagramStoryImage is called. snsShareInfo.imageUri = " + imageUri)
            // Passing instagramLauncher sends the result back to the callback that deletes the
            // file and dismisses the sheet.
            ShareUtils.startInstagramStoryShareSns(
                requireContext(),
                imageUri,
                instagramLauncher
            )

        }
    }

    /**
     * Uses one fixed file name, so each save replaces the previous story image. It is called from
     * an IO context, so errors are posted to Main before errorExit runs.
     */
    private fun saveBitmapToFileCache(bitmap: Bitmap) {
        val fileInternalPath: File = File(requireContext().filesDir, "external_files")
        imagePath = fileInternalPath
        if (!fileInternalPath.exists()) {
            fileInternalPath.mkdirs()
        }
        fileCacheItem = File(fileInternalPath.path, "story_image.png")
        DbgLog.d(
            TAG,
            "saveInstagramStoryImage is called. fileCacheItem = " + fileCacheItem + "fileCacheItem.path = " + fileCacheItem?.path
        )

        var out: FileOutputStream? = null
        try {
            // Deleting the file first means createNewFile, which returns false for an existing
            // file, always starts a fresh file.
            if (fileCacheItem != null && fileCacheItem!!.exists()) {
                fileCacheItem!!.delete()
            }
            fileCacheItem!!.createNewFile()
            out = FileOutputStream(fileCacheItem)

            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            lifecycleScope.launch(Dispatchers.Main) {
                errorExit(e, "save bitmap error")
            }
        } finally {
            // The stream may already be closed by the try block; closing a FileOutputStream a
            // second time does nothing.
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                lifecycleScope.launch(Dispatchers.Main) {
                    errorExit(e, "finish error")
                }
            }
        }
    }

    /**
     * Only STATE_COLLAPSED is caught and reversed, so the sheet never rests at peek height. Other
     * states, such as hidden, pass through unchanged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {

                bottomSheetDialogBehavior?.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int
                    ) {
                        // 折りたたまれたら常に全開に戻す
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float
                    ) {
                    }
                })
                // Expands as soon as the sheet is shown, so the tall content does not first appear
                // at peek height.
                bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logs the view event every time the view is created, including when it is recreated.
        KarteUtils.view("share_bag", "今の気持ちをSNSでシェア")

        // On API 33 and later it uses the typed getSerializable. Earlier versions use a safe cast.
        // Missing arguments or a wrong type fall back to an empty SnsShareInfo.
        snsShareInfo = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33 /*Build.VERSION_CODES.TIRAMISU*/) {
                it.getSerializable(SNS_SHARE_INFO, SnsShareInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(SNS_SHARE_INFO) as? SnsShareInfo
            }
        } ?: SnsShareInfo()

        // The composition is disposed with the view lifecycle rather than the fragment lifecycle,
        // matching the view returned here.
        return ComposeView(requireContext()).apply {
            // フラグメントのレイアウトとComposableのライフサイクルを一致させる
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                LaxusMaterialTheme {
                    SnsShareDialog(
                        snsShareInfo,
                        onClose = { dismiss() },
                        onShareLine = { ShareUtils.startLineShareSns(requireActivity(), snsShareInfo.staticUrl, snsShareInfo.message) },
                        onShareFacebook = { ShareUtils.startFaceBookShareSns(requireActivity(), snsShareInfo.staticUrl) },
                        onShareInstagramStory = { processInstagramStory(snsShareInfo.imageUrl) },
                        onShareTwitter = {
                            ShareUtils.startTwitterShareSns(requireActivity(), snsShareInfo.staticUrl, snsShareInfo.hashTag, snsShareInfo.message)
                        },
                        onShareFor = {
                            ShareUtils.startShareCompatSns(requireActivity(), snsShareInfo.staticUrl, snsShareInfo.hashTag, snsShareInfo.message)
                        }
                    )
                }
            }
        }
    }

    companion object {
        val TAG = SnsShareDialogFragment::class.java.simpleName
        const val SNS_SHARE_INFO = "sns_share_info"
        /**
         * onCreateView reads this key back with getSerializable, so SnsShareInfo must be stored as
         * a Serializable.
         */
        fun newInstance(snsShareInfo: SnsShareInfo): SnsShareDialogFragment = SnsShareDialogFragment().apply {
            arguments = bundleOf(SNS_SHARE_INFO to snsShareInfo)
        }
    }
}

/**
 * Holds no state: every action goes out through a callback. The no-op defaults let the preview
 * call it with only the info. SideEffect logs after each recomposition that applies successfully.
 */
@Composable
fun SnsShareDialog(
    info: SnsShareInfo,
    onClose: () -> Unit = {},
    onShareLine: () -> Unit = {},
    onShareFacebook: () -> Unit = {},
    onShareInstagramStory: () -> Unit = {},
    onShareTwitter: () -> Unit = {},
    onShareFor: () -> Unit = {},
) {
    SideEffect {
        DbgLog.d(SnsShareDialogFragment.TAG, "Compose: SnsShareDialog info=$info")
    }
    // The dim surface sits behind a white header with rounded top corners, so the sheet appears to
    // have rounded corners.
    Surface(color = UIColor.dimBackground) {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                    .background(UIColor.white),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // The header has contentAlignment BottomEnd, which places the close button at its
                // lower right.
                CloseIconButton { onClose() }
            }
            // Scrolling keeps all five rows reachable on short screens.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(UIColor.white)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.sns_share_title),
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.h5,
                )
                // Coil loads this on-screen preview; the story image is loaded separately through
                // Glide in the fragment.
                AsyncImage(
                    model = info.imageUrl,
                    contentDescription = info.productName,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(200.dp),
                )
                Text(
                    text = info.brandName,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1,
                )
                Text(
                    text = info.productName,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(Modifier.height(8.dp))
                // Rows appear in this order with 8dp gaps: LINE, Facebook, Instagram story, X,
                // then the generic share sheet.
                SnsShareRow(R.string.sns_share_line, R.drawable.ic_line_share, onShareLine)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_facebook, R.drawable.ic_facebook_share, onShareFacebook)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_instagram, R.drawable.ic_insta_share, onShareInstagramStory)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_x, R.drawable.ic_x, onShareTwitter)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_other, R.drawable.ic_img_like, onShareFor)
                Spacer(Modifier.height(26.dp))
            }
        }
    }
}

/**
 * The whole pill is clickable. The clip comes before background and clickable, so both the fill
 * and the ripple stay inside the 32dp rounded shape. The label fills the remaining width, and the
 * icon reuses the label as its content description.
 */
@Composable
fun SnsShareRow(
    @StringRes stringRes: Int,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clip(RoundedCornerShape(32.dp))
            .background(UIColor.grayBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(stringRes),
            Modifier.weight(1.0f),
            style = MaterialTheme.typography.subtitle1,
        )
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(stringRes),
            modifier = Modifier.size(44.dp),
        )
    }
}

/**
 * Uses empty image and link strings, so the preview shows the layout without loading any image.
 */
@Preview(backgroundColor = 0xFFFFFFFF, heightDp = 720, widthDp = 360)
@Composable
fun SnsShareDialogPreview() {
    LaxusMaterialTheme {
        SnsShareDialog(
            SnsShareInfo(
                brandName = "ブランド名",
                productName = "商品名",
                imageUrl = "",
                staticUrl = "",
                message = "",
            )
        )
    }
}
