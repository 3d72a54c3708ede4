package app.main.common.tasks;

import android.util.Log;

import com.weltavel.evdavik.service.EmptyService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The EmptyService's once-a-second tick: it only logs that the service is still alive.
 */
public class EmptyServiceTickObserver implements Observer<Long> {
    public final EmptyService service;

    public EmptyServiceTickObserver(EmptyService service) {
        this.service = service;
    }

    /** The tick's subscription; the service disposes it when it is destroyed. */
    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Long tick) {
        Log.d("EmptyService", "alive " + tick + "s");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
