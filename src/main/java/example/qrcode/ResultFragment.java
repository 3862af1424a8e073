/*
 * Displays one decoded barcode. The host passes the history manager, result, handler and image to
 * setResults, and onCreateView renders them through handleDecodeInternally. That method stores the
 * result in history, fills action buttons into two rows of four slots, and lets fetched
 * supplemental links take further free slots. It also copies non-secure contents to the clipboard.
 * Lifecycle callbacks switch the host's action bar between two backgrounds, so the host must be an
 * ActionBarActivity.
 */
package example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import clipboard.ClipboardInterface;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.prilano.scan.R;

import history.HistoryManager;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;

import result.ResultButtonListener;
import result.ResultHandler;
import result.supplement.SupplementalInfoRetriever;

public class ResultFragment extends Fragment {

  /**
   * Only metadata of these types is listed under the meta label; other entries are ignored.
   */
  private static final Collection<ResultMetadataType> DISPLAYABLE_METADATA_TYPES =
      EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
                 ResultMetadataType.SUGGESTED_PRICE,
                 ResultMetadataType.ERROR_CORRECTION_LEVEL,
                 ResultMetadataType.POSSIBLE_COUNTRY);
  /**
   * Root of the inflated layout. handleDecodeInternally reads it, so it may only run after
   * onCreateView.
   */
  View view;

  public static ResultFragment newInstance(){
    ResultFragment fragment = new ResultFragment();
    return fragment;
  }

  /**
   * The system needs a public no-argument constructor to recreate the fragment.
   */
  public ResultFragment(){}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the view to the container.
    view = inflater.inflate(R.layout.fragment_result, container, false);
    // Recreated by the system, the fragment has no results until its host shows them again.
    if (rawResult != null)
      handleDecodeInternally(historyManager, rawResult, resultHandler, barcode);
    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // getActivity is available once super.onAttach has run.
    setBarBackground(R.drawable.zxing_actionbar_background);
  }

  @Override
  public void onResume() {
    super.onResume();

    setBarBackground(R.drawable.zxing_actionbar_background);
  }

  @Override
  public void onPause() {
    super.onPause();



    // Pausing and detaching both restore the standard background.
    setBarBackground(R.drawable.zxing_actionbar_background_std);
  }

  @Override
  public void onDetach() {
    super.onDetach();



    setBarBackground(R.drawable.zxing_actionbar_background_std);
  }

  /** The host's action bar shows the result colour while this fragment is on screen. */
  private void setBarBackground(int drawable) {
    ((ActionBarActivity) getActivity()).getSupportActionBar()
            .setBackgroundDrawable(getResources().getDrawable(drawable));
  }

  HistoryManager historyManager;
  Result rawResult;
  ResultHandler resultHandler;
  Bitmap barcode;

  /**
   * Only stores the values. It must be called before the view is created, or nothing is rendered.
   */
  public void setResults(HistoryManager historyManager,
                              Result rawResult,
                              ResultHandler resultHandler,
                              Bitmap barcode){
    this.historyManager = historyManager;
    this.rawResult = rawResult;
    this.resultHandler = resultHandler;
    this.barcode = barcode;
  }


  /**
   * Needs view inflated and non-null historyManager, rawResult and resultHandler. Each call adds
   * one history entry.
   */
  public void handleDecodeInternally(HistoryManager historyManager, Result rawResult, ResultHandler resultHandler,
                                     Bitmap barcode) {

    ImageView barcodeImageView = (ImageView) view.findViewById(R.id.barcode_image_view);
    // A placeholder icon is shown when no image came with the result.
    if (barcode == null) {
      barcodeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
         R.drawable.no_codepreview_icon));
    } else {
      barcodeImageView.setImageBitmap(barcode);
    }


    // Storing the barcode result
    historyManager.addHistoryItem(rawResult, resultHandler);

    TextView formatTextView = (TextView) view.findViewById(R.id.format_text_view);
    // The trailing ", " separates this text from the type text that follows it.
    formatTextView.setText(rawResult.getBarcodeFormat().toString() + ", ");

    TextView typeTextView = (TextView) view.findViewById(R.id.type_text_view);
    typeTextView.setText(resultHandler.getType().toString() + ", ");

    ImageView ivIcon = (ImageView) view.findViewById(R.id.history_type_icon);
    ivIcon.setImageResource(resultHandler.getIconRes());

    TextView typeHisTextView = (TextView) view.findViewById(R.id.history_type_text_view);
    typeHisTextView.setText(resultHandler.getTitle());




    DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    TextView timeTextView = (TextView) view.findViewById(R.id.time_text_view);
    // The result timestamp in milliseconds, shown as short date and time in the default locale.
    timeTextView.setText(formatter.format(new Date(rawResult.getTimestamp())));

    TextView metaTextView = (TextView) view.findViewById(R.id.meta_text_view);
    View metaTextViewLabel = view.findViewById(R.id.meta_text_view_label);
    metaTextView.setVisibility(View.GONE);
    metaTextViewLabel.setVisibility(View.GONE);
    Map<ResultMetadataType,Object> metadata = rawResult.getResultMetadata();
    if (metadata != null) {
      StringBuilder metadataText = new StringBuilder(20);
      for (Map.Entry<ResultMetadataType,Object> entry : metadata.entrySet()) {
        if (DISPLAYABLE_METADATA_TYPES.contains(entry.getKey())) {
          // Each value goes on its own line; the final newline is trimmed below. Example: two
          // matches build "A\nB\n", which becomes "A\nB".
          metadataText.append(entry.getValue()).append('\n');
        }
      }
      // If nothing matched, the label and text stay hidden.
      if (metadataText.length() > 0) {
        metadataText.setLength(metadataText.length() - 1);
        metaTextView.setText(metadataText);
        metaTextView.setVisibility(View.VISIBLE);
        metaTextViewLabel.setVisibility(View.VISIBLE);
      }
    }

    TextView contentsTextView = (TextView) view.findViewById(R.id.contents_text_view);
    CharSequence displayContents = resultHandler.getDisplayContents();
    contentsTextView.setText(displayContents);
    // Crudely scale between 22 and 32 -- bigger font for shorter text
    int scaledSize = Math.max(22, 32 - displayContents.length() / 4);
    // Example: 20 characters give 32 - 20/4 = 27sp; 40 or more give the floor of 22sp.
    contentsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);


    TextView supplementTextView = (TextView) view.findViewById(R.id.contents_supplement_text_view);
    // Clears any supplement text and click handler left from a previous result.
    supplementTextView.setText("");
    supplementTextView.setOnClickListener(null);


    TableLayout buttonView = (TableLayout) view.findViewById(R.id.result_button_view);
    final TableRow rowView1 = (TableRow) view.findViewById(R.id.row1);
    final TableRow rowView2 = (TableRow) view.findViewById(R.id.row2);
    buttonView.requestFocus();
    buttonView.setStretchAllColumns(true);
    // Frees all eight slots first, so slots used by a previous result are reused.
    clearResultsView(rowView1, rowView2);

    // After link fetching we should allow to add at least 2 more links.
    // Each link should have own button and listener.
    int buttonCount = resultHandler.getButtonCount();
    // Index x tells ResultButtonListener which handler action to run. Beyond eight buttons
    // getImageView returns null, and the rest are skipped.
    for (int x = 0; x < buttonCount; x++) {
      // Adding custom buttons to results window
      final ImageView imageView = getImageView(rowView1, rowView2);
      if (imageView != null) {
        imageView.setOnClickListener(new ResultButtonListener(resultHandler, x));
        imageView.setImageResource(resultHandler.getButtonRes(x));
      }
    }

    // Kept here, as the links may arrive after the fragment has left its activity.
    final Activity activity = getActivity();
    SupplementalInfoRetriever.maybeInvokeRetrieval(
        supplementTextView,
        resultHandler.getResult(),
        historyManager,
        activity,
        new SupplementalInfoRetriever.OnLinkFetchListener() {
          @Override
          public void onLinkFetched(final String link, final int flag) {
            // A flag of -1 adds no button. A flag of 1 picks one icon, and any other value picks
            // the other.
            if (flag != -1) {
              // The fetch may finish off the UI thread, so views are touched only inside
              // runOnUiThread.
              activity.runOnUiThread(new Runnable() {
                public void run() {
                  // Links take free slots after the handler's buttons; when all eight slots are
                  // used, the link is dropped.
                  final ImageView imageView = getImageView(rowView1, rowView2);
                  if (imageView != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        startViewIntent(link);
                      }
                    });
                    switch (flag) {
                      case 1:
                        imageView.setImageResource(R.drawable.after_amazon);
                        break;

                      default:
                        imageView.setImageResource(R.drawable.after_googleshopper);
                        break;
                    }
                  }

                }
              });
            }
          }
        }
    );

    // Contents are copied to the clipboard automatically unless the handler marks them secure.
    if (!resultHandler.areContentsSecure()) {
      ClipboardInterface.setText(displayContents, getActivity());
    }
  }

  /**
   * Opens the link with ACTION_VIEW. This needs the fragment attached, and it throws
   * ActivityNotFoundException if no app can handle the URI.
   */
  public void startViewIntent(String link){
    // Open the link in Browser
    Uri uri = Uri.parse(link);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(intent);
  }




  /**
   * Visibility marks slot use: INVISIBLE means free. Returns the first free slot in row 1, then in
   * row 2, after making it visible; returns null when all eight are taken. Each row must have at
   * least four ImageView children.
   */
  public ImageView getImageView(final ViewGroup rowView1, final ViewGroup rowView2){
    // Row 1 has max 4 buttons
    for(int i = 0; i < 4; i++) {
      // Search for first unused imageView
      ImageView imageView = (ImageView) rowView1.getChildAt(i);
      if(imageView.getVisibility() == ImageView.INVISIBLE)
      {
        imageView.setVisibility(ImageView.VISIBLE);
        // The slot's id is overwritten with its position, 0–3 in row 1.
        imageView.setId(i);
        return imageView;
      }
    }

    // Row 2 has max 4
    for(int i = 0; i < 4; i++) {
      // Search for first unused imageView
      ImageView imageView = (ImageView) rowView2.getChildAt(i);
      if(imageView.getVisibility() == ImageView.INVISIBLE) {
        // but we shouldn't forget to make it's parent visible
        rowView2.setVisibility(ImageView.VISIBLE);
        imageView.setVisibility(ImageView.VISIBLE);
        imageView.setId(i+4); // ids of row 2 follow those of row 1
        return imageView;
      }
    }

    return null;
  }




  /**
   * Marks all eight slots free with INVISIBLE, the state getImageView looks for, and hides row 2
   * entirely until getImageView uses one of its slots.
   */
  public void clearResultsView(final ViewGroup rowView1, final ViewGroup rowView2){
    // Row 1
    for(int i = 0; i < 4; i++) {
      ImageView imageView = (ImageView) rowView1.getChildAt(i);
      imageView.setVisibility(ImageView.INVISIBLE);
    }

    // Row 2
    for(int i = 0; i < 4; i++) {
      rowView2.setVisibility(ImageView.GONE);
      ImageView imageView = (ImageView) rowView2.getChildAt(i);
      imageView.setVisibility(ImageView.INVISIBLE);
    }
  }



}
