/*
 * Closes the upload screen by calling the activity's back press, reaching the fragment through the
 * listener that scheduled it.
 */
package app.ui.gifs;

public class BackPressedRunnable implements Runnable
{
    public final UploadResponseListener responseListener;


    public BackPressedRunnable(UploadResponseListener responseListener)
    {
        this.responseListener = responseListener;
    }

    @Override
    public void run()
    {
        responseListener.fragment.getActivity().onBackPressed();
    }
}
