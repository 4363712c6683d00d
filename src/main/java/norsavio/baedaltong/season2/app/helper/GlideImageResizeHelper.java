/*
 * Wraps a blocking Glide bitmap load in an RxJava Observable. It scales the image at a Uri to fit
 * the given size, writes it as a JPEG temp file and emits that File once before completing. The
 * work runs on subscription, and future.get() blocks the thread it runs on. The finally block
 * releases the Glide request whether or not writing succeeds.
 */
package norsavio.baedaltong.season2.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;

public class GlideImageResizeHelper {
    private GlideImageResizeHelper() {}

    /**
     * 임시 디렉토리 안에 리사이징된 이미지 파일을 생성 후, File 전달
     */
    public static Observable<File> resizeImage(final Context context,
                                               final Uri imageUri,
                                               final int size) {
        return Observable.create(
                emitter -> {
                    // 이미지 사이즈 줄인 비트맵 파일로부터 가져오기
                    Bitmap bitmap;
                    // override(size) sets both target dimensions, and CENTER_INSIDE keeps the
                    // aspect ratio without upscaling: a 4000x3000 image with size 1000 comes out
                    // at about 1000x750.
                    FutureTarget<Bitmap> future = Glide.with(context)
                            .asBitmap()
                            .load(imageUri)
                            .apply(new RequestOptions()
                                    .encodeFormat(Bitmap.CompressFormat.JPEG)    // 압축 포맷
                                    .downsample(DownsampleStrategy.CENTER_INSIDE)    // 다운 샘플링 전략
                                    .override(size)) // 리사이징할 크기
                            .submit();
                    // Exceptions from future.get() or createTempFile are not caught here;
                    // Observable.create passes an exception thrown by its lambda to onError.
                    try {
                        bitmap = future.get();

                        // 리사이징된 이미지 임시 디렉토리에 저장 후, File 전달
                        File resizedFile = File.createTempFile("tmp_image", ".jpeg");
                        try (FileOutputStream out = new FileOutputStream(resizedFile.getAbsoluteFile())) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            emitter.onNext(resizedFile);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    } finally {
                        // Runs after compress, because the bitmap may go back to Glide's pool once
                        // the request is cleared.
                        Glide.with(context).clear(future);
                    }
                });
    }

}
