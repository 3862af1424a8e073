package result;

import android.view.View;

/** Runs the result screen's button at the given index. */
public final class ResultButtonListener implements View.OnClickListener {

	private final ResultHandler resultHandler;
	private final int index;

	/**
	 * The index points into the handler's buttons, so it must be below getButtonCount().
	 */
	public ResultButtonListener(ResultHandler resultHandler, int index) {
		this.resultHandler = resultHandler;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		resultHandler.handleButtonPress(index);
	}
}
