package app.main.common.tasks;

import com.weltavel.evdavik.service.AppMonitorService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Once a second counts the current package's trial time down in the floating window
 * ("已试玩:N秒"). The seconds left are kept per package, so a package started again goes on
 * from where it stopped; at 0 it leaves the list and the count stops.
 */
public class MonitorTickObserver implements Observer<Long> {
    public final AppMonitorService service;

    public MonitorTickObserver(AppMonitorService service) {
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
        String packName = service.packName;
        if (packName == null || !AppMonitorService.getPackList(service).contains(packName)) {
            return;
        }
        HashMap<String, Integer> packCounts = AppMonitorService.getPackCounts(service);
        Integer left = packCounts.get(packName);
        AppMonitorService.setTime(service, left == null ? service.defaultTime : left);
        if (AppMonitorService.getTime(service) <= 0) {
            AppMonitorService.getPackList(service).remove(packName);
            AppMonitorService.setPackName(service, null);
            return;
        }
        AppMonitorService.getAndDecrementTime(service);
        final int time = AppMonitorService.getTime(service);
        packCounts.put(packName, time);
        AppMonitorService.getHandler(service).post(() ->
                AppMonitorService.getTvLeft(service).setText("已试玩:" + time + "秒"));
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
