/*
 * Callback interface that is told whether an ad load attempt produced a usable ad.
 */
package ads;

public interface LoadResultListener {
    public void onLoadResult(boolean loaded);
}
