// Stand-in for the barcode scanner library's scanner fragment (a camera device: not available here).
package app.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.norvirex.android.barcodescanner.camera.CameraSourcePreview;

import java.util.Collections;
import java.util.List;

/**
 * The scanner fragment: an empty preview. There is no camera, so nothing is read unless a code is
 * handed in through {@link #onCodeRead(String)} (what the camera would deliver).
 */
public class BarcodeScanner extends Fragment {

    public interface BarcodeResultListener {
        void onBarcodeDetected(Barcode barcode);

        void onBarcodesDetected(List<Barcode> barcodes);

        void onScanFailed(String reason);
    }

    private ScanType scanType = ScanType.SINGLE_AUTO;
    private BarcodeResultListener resultListener;

    public static BarcodeScanner newInstance(ScanType scanType, CameraSourcePreview.ScaleType scaleType, int cameraFacing) {
        BarcodeScanner scanner = new BarcodeScanner();
        scanner.scanType = scanType;
        return scanner;
    }

    public void setResultListener(BarcodeResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** A code read by the camera, reported the way the scan type asks. */
    public void onCodeRead(String rawValue) {
        if (resultListener == null) {
            return;
        }
        Barcode barcode = new Barcode(rawValue);
        if (scanType == ScanType.MULTIPLE) {
            resultListener.onBarcodesDetected(Collections.singletonList(barcode));
        } else {
            resultListener.onBarcodeDetected(barcode);
        }
    }
}
