/*
 * Builds the list of code types a user can create and shows it in a vertical RecyclerView.
 * onAttach stores the host context and activity. onViewCreated reads the filter_by_type string
 * array, builds one GenerateTypeModel per entry and hands the list to a GenerateTypeAdapter along
 * with a ResultCallbacks built with this fragment. onResume uses the dataLoaded flag to run its
 * loading step once, and redoes it when the adapter is missing or empty. onPause clears the shared
 * handler and onDestroy detaches the adapter.
 */
package app.history;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.createqr.adapter.GenerateTypeAdapter;
import app.dialogs.PrefsStore;
import app.listeners.ResultCallbacks;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.GenerateTypeModel;

import java.util.ArrayList;

public class GenerateListFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;
    public RecyclerView recyclerView;
    public String[] filterTypes;
    /**
     * Boxed flag set in onResume and cleared there again when the adapter is null or holds no
     * items, so the loading step reruns on that resume.
     */
    public Boolean dataLoaded = false;
    /**
     * Created with the fragment instance; onPause removes everything queued on it.
     */
    public Handler handler = new Handler();
    public ClipboardManager clipboardManager;
    public RelativeLayout loadingLayout;
    public ProgressBar loadingProgressBar;
    public GenerateTypeAdapter adapter;
    /**
     * The same list instance that the adapter receives in onViewCreated.
     */
    public ArrayList<GenerateTypeModel> generateTypes;
    public Context context;
    public Activity activity;
    public String logTag = "QRGenerateListFragment";

    public GenerateListFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // onViewCreated calls activity.getResources() and activity.getSystemService() without a
        // null check, so a host context that is not an Activity leaves activity null and fails
        // there.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated ran; clearing the
        // adapter drops the RecyclerView's reference to it.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(logTag, "onGallerySelect onPause GalleryImageScan Screen: " + System.currentTimeMillis());
        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // this handler, so nothing queued runs while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResumeView");

        // Example: on a later resume dataLoaded stays true only if the adapter exists and
        // adapter.getList() has at least one item; a null adapter or an empty list resets it, so
        // the block below runs again.
        if (dataLoaded) {
            if (adapter != null && adapter.getList().isEmpty()) {
                dataLoaded = false;
            } else if (adapter == null) {
                dataLoaded = false;
            }
        }

        if (!dataLoaded) {
            dataLoaded = true;
            // loadingProgressBar is dereferenced under this check alone, so it must be found
            // whenever loadingLayout is; both come from the same inflated view in onViewCreated.
            if (loadingLayout != null) {
                // The stored int for "selected_color_scheme" is used directly as the tint colour;
                // SRC_IN keeps the spinner drawable's shape and replaces its colour.
                int scheme = PrefsStore.getInstance(context).getInt("selected_color_scheme");
                loadingProgressBar.getIndeterminateDrawable().setColorFilter(
                        scheme, PorterDuff.Mode.SRC_IN
                );
                loadingLayout.setVisibility(View.VISIBLE);
            }


            // The layout is hidden within the same call that showed it, so it ends GONE once
            // onResume returns.
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e(logTag, "onViewCreated");
        // These ids must exist in fragment_generate_list, which onCreateView inflates;
        // findViewById returns null otherwise.
        recyclerView = view.findViewById(R.id.generate_list_rv);
        loadingLayout = view.findViewById(R.id.loading_pb_layout);
        loadingProgressBar = view.findViewById(R.id.loading_pb);
        TextView typeTV = view.findViewById(R.id.textView9);
        ConstraintLayout blockAdsLayout = view.findViewById(R.id.block_ads_layout);
        // The highest index read below is 38, so the filter_by_type array must hold at least 39
        // entries or this method throws ArrayIndexOutOfBoundsException.
        filterTypes = activity.getResources().getStringArray(R.array.filter_by_type);

        // Each model gets a label key, an icon drawable, a filterTypes entry and a type tag, and
        // the list reaches the adapter in this order; indices 1, 3 and 10 are each used by two
        // entries.
        ArrayList<GenerateTypeModel> filterModels = new ArrayList<>();

        // This entry and the social media and barcode entries take their label from a string
        // resource rather than a "gic_" key; each is followed by a run of "gic_" entries.
        filterModels.add(new GenerateTypeModel(requireActivity().getString(R.string.qr_code), R.drawable.ic_wifi_main, filterTypes[3], "WIFI"));
        filterModels.add(new GenerateTypeModel("gic_connect", R.drawable.ic_wifi_main, filterTypes[3], "WIFI"));
        filterModels.add(new GenerateTypeModel("gic_clipboard", R.drawable.ic_clipboard, filterTypes[12], "CLIPBOARD"));
        filterModels.add(new GenerateTypeModel("gic_text", R.drawable.ic_text_main, filterTypes[5], "TEXT"));
        filterModels.add(new GenerateTypeModel("gic_url", R.drawable.ic_website_main, filterTypes[2], "URL"));
        filterModels.add(new GenerateTypeModel("gic_contact", R.drawable.ic_contact_main, filterTypes[4], "Contact"));
        filterModels.add(new GenerateTypeModel("gic_apps", R.drawable.ic_apps_01, filterTypes[13], "APPS"));
        filterModels.add(new GenerateTypeModel("gic_sms", R.drawable.ic_message_main, filterTypes[6], "SMS"));
        filterModels.add(new GenerateTypeModel("gic_email", R.drawable.ic_email_main, filterTypes[7], "EMAIL_ADDRESS"));
        filterModels.add(new GenerateTypeModel("gic_address_book", R.drawable.ic_address_main, filterTypes[8], "ADDRESSBOOK"));
        filterModels.add(new GenerateTypeModel("gic_data_matrix", R.drawable.ic_data_matrix_01, filterTypes[14], "Data Matrix"));
        filterModels.add(new GenerateTypeModel("gic_geo", R.drawable.ic_location_main, filterTypes[11], "GEO"));
        filterModels.add(new GenerateTypeModel("gic_calecder_event", R.drawable.ic_calender_main, filterTypes[9], "CALENDAR"));
        filterModels.add(new GenerateTypeModel(requireActivity().getString(R.string.social_media), R.drawable.ic_product_main, filterTypes[1], "PRODUCT"));

        filterModels.add(new GenerateTypeModel("gic_facebook", R.drawable.ic_facebook_01, filterTypes[26], "FACEBOOK"));
        filterModels.add(new GenerateTypeModel("gic_youtube", R.drawable.ic_youtube_01, filterTypes[27], "YOUTUBE"));
        filterModels.add(new GenerateTypeModel("gic_spotify", R.drawable.ic_spotify_01, filterTypes[28], "SPOTIFY"));
        filterModels.add(new GenerateTypeModel("gic_tiktok", R.drawable.ic_tiktok_01, filterTypes[37], "TIKTOK"));
        filterModels.add(new GenerateTypeModel("gic_instagram", R.drawable.instagram_01, filterTypes[30], "INSTAGRAM"));
        filterModels.add(new GenerateTypeModel("gic_linkedin", R.drawable.ic_linkedin_01, filterTypes[35], "LINKEDIN"));
        filterModels.add(new GenerateTypeModel("gic_whatsapp", R.drawable.ic_whatsapp_01__1_, filterTypes[31], "WHATSAPP"));
        filterModels.add(new GenerateTypeModel("gic_twitter", R.drawable.ic_twitter_01__1_, filterTypes[33], "TWITTER"));
        filterModels.add(new GenerateTypeModel("gic_bitcoin", R.drawable.ic_bitcoin_01, filterTypes[34], "BITCOIN"));
        filterModels.add(new GenerateTypeModel("gic_viber", R.drawable.ic_viber_01__1_, filterTypes[32], "VIBER"));
        filterModels.add(new GenerateTypeModel("gic_telegram", R.drawable.ic_telegram_01, filterTypes[36], "TELEGRAM"));
        filterModels.add(new GenerateTypeModel("gic_paypal", R.drawable.ic_paypal_01, filterTypes[29], "PAYPAL"));
        filterModels.add(new GenerateTypeModel("gic_discord", R.drawable.ic_discord_01, filterTypes[38], "DISCORD"));

        filterModels.add(new GenerateTypeModel(requireActivity().getString(R.string.barcode), R.drawable.ic_isbn_main, filterTypes[10], "ISBN"));
        filterModels.add(new GenerateTypeModel("gic_product", R.drawable.ic_product_main, filterTypes[1], "PRODUCT"));
        filterModels.add(new GenerateTypeModel("gic_isbn", R.drawable.ic_isbn_main, filterTypes[10], "ISBN"));
        filterModels.add(new GenerateTypeModel("gic_ean_8", R.drawable.ic_isbn_main, filterTypes[17], "EAN 8"));
        filterModels.add(new GenerateTypeModel("gic_ean_13", R.drawable.ic_isbn_main, filterTypes[16], "EAN 13"));
        filterModels.add(new GenerateTypeModel("gic_upc_e", R.drawable.ic_isbn_main, filterTypes[18], "UPC E"));
        filterModels.add(new GenerateTypeModel("gic_upc_a", R.drawable.ic_isbn_main, filterTypes[19], "UPC A"));
        filterModels.add(new GenerateTypeModel("gic_code_39", R.drawable.ic_isbn_main, filterTypes[22], "Code 39"));
        filterModels.add(new GenerateTypeModel("gic_code_93", R.drawable.ic_isbn_main, filterTypes[21], "Code 93"));
        filterModels.add(new GenerateTypeModel("gic_code_128", R.drawable.ic_isbn_main, filterTypes[20], "Code 128"));
        filterModels.add(new GenerateTypeModel("gic_itf", R.drawable.ic_isbn_main, filterTypes[24], "ITF"));
        filterModels.add(new GenerateTypeModel("gic_pdf_417", R.drawable.ic_pdf_01, filterTypes[15], "PDF 417"));
        filterModels.add(new GenerateTypeModel("gic_codabar", R.drawable.ic_isbn_main, filterTypes[23], "Codabar"));
        filterModels.add(new GenerateTypeModel("gic_azetec", R.drawable.ic_aztech_01, filterTypes[25], "AZTEC"));

        generateTypes = filterModels;
        // Obtained through activity, so it too depends on activity having been set in onAttach.
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Vertical and not reversed, so rows are laid out top to bottom in list order.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        // The adapter receives the attached context, the list built above and a ResultCallbacks
        // constructed with this fragment.
        adapter = new GenerateTypeAdapter(context, generateTypes, new ResultCallbacks(GenerateListFragment.this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_generate_list, container, false);
    }
}
