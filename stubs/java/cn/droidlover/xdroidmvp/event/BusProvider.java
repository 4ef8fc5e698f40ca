// Stand-in for XDroidMVP's BusProvider and its Rx bus (library not served here): only the members this app calls.
package cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * One app-wide bus: post hands an event to every subscriber of its class that is subscribed now.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }

    public static class Bus {
        private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();

        public void post(Object event) {
            processor.onNext(event);
        }

        public <T> Flowable<T> toFlowable(Class<T> eventType) {
            return processor.ofType(eventType);
        }
    }
}
