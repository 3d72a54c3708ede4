package app.hotspot.listeners;

import io.reactivex.functions.Consumer;

public class ConfirmResultConsumer implements Consumer {
    public ConfirmResultConsumer(ReceiverRecordClickListener receiverRecordClickListener) {
    }

    @Override
    public void accept(Object obj) {
        Boolean aBoolean = (Boolean) obj;
    }
}
