/*
 * Shows one onboarding intro page with a title, an HTML-formatted message and an image.
 * newInstance packs the page data into the argument Bundle, onCreate reads it back into fields,
 * and onCreateView inflates the binding and fills its views from those fields. The image name is
 * first looked up as a drawable resource of the app; if none exists, Glide loads the same string
 * as a URL. The click listener given to newInstance is kept in the companion object rather than in
 * the Bundle, and onDetach clears it.
 */
package jp.co.es.laxus.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import jp.co.es.laxus.databinding.FragmentIntroPagerBinding
import kotlin.jvm.JvmStatic

class IntroPagerFragment : Fragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentIntroPagerBinding

    private val TAG = IntroPagerFragment::class.java.simpleName

    private var introPageIndex = 0
    private var introPageCount = 0

    /**
     * Nullable because Bundle.getString returns null for a missing key or a stored null; a null
     * value leaves the view's layout text in place.
     */
    private var introTitle: String? = ""
    private var introText: String? = ""
    private var introButtonText: String? = ""
    private var introImageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the fields read in onCreate stay
        // with it.
        setRetainInstance(true)

        // The !! throws if the fragment has no arguments; newInstance is the path in this code
        // that sets them.
        arguments!!.run {

            introPageIndex = getInt(INTRO_PAGE_INDEX)
            introPageCount = getInt(INTRO_PAGE_COUNT)

            introTitle = getString(INTRO_TITLE)
            introText = getString(INTRO_MESSAGE)
            introButtonText = getString(INTRO_BUTTON_TEXT)

            // A null image becomes "" so that introImageUrl stays non-null for getIdentifier and
            // Glide.
            introImageUrl = getString(INTRO_IMAGE) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIntroPagerBinding.inflate(inflater, container, false)

        val textMessage = binding.textGuide.apply {
            val sourceText = introText
            if (sourceText != null)
                // COMPACT mode separates block-level HTML elements with single line breaks.
                text = HtmlCompat.fromHtml(sourceText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

        val textTitle = binding.textTitle.apply {
            if (introTitle != null) text = introTitle
        }

        val imageView = binding.introPagerImage.apply {

            // Prefer a bundled drawable with this name; otherwise load it as a URL
            val id = resources.getIdentifier(introImageUrl, "drawable", requireContext().packageName)
            // getIdentifier returns 0 when no drawable has that name, for example when the string
            // is a URL, which sends it to the else branch.
            if( id > 0 ) {
                Glide.with(requireActivity())
                    .load(id)
                    .into(this)
            } else {
                Glide.with(requireActivity())
                    .load(introImageUrl)
                    .into(this)
            }
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the companion-held listener reference once this fragment detaches.
        onClickListener = null
    }

    companion object {
        const val INTRO_PAGE_INDEX = "intro_page_index"
        const val INTRO_PAGE_COUNT = "intro_page_count"
        const val INTRO_TITLE = "intro_title"
        const val INTRO_MESSAGE = "intro_message"
        const val INTRO_IMAGE = "intro_image"
        const val INTRO_BUTTON_TEXT = "intro_button_text"

        private var onClickListener: View.OnClickListener? = null

        /**
         * Builds a page through its argument Bundle, which the framework restores when it
         * recreates the fragment; a listener cannot be put in a Bundle, so it is stored in the
         * companion instead.
         */
        @JvmStatic
        fun newInstance(
            pageIndex: Int,
            pageCount: Int,
            title: String?,
            message: String?,
            buttonText: String?,
            imageUrl: String?,
            listener: View.OnClickListener?
        ) =
            IntroPagerFragment().apply {
                arguments = Bundle().apply {
                    this.putInt(INTRO_PAGE_INDEX, pageIndex)
                    this.putInt(INTRO_PAGE_COUNT, pageCount)
                    this.putString(INTRO_TITLE, title)
                    this.putString(INTRO_MESSAGE, message)
                    this.putString(INTRO_IMAGE, imageUrl)
                    this.putString(INTRO_BUTTON_TEXT, buttonText)
                }

                onClickListener = listener
            }
    }
}
