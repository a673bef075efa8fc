package software.bernie.geckolib.constant.dataticket;

/** Stand-in for GeckoLib's DataTicket (host code, not rebuilt here): a typed key for render-time data. */
public class DataTicket<D> {
    private final String id;

    public DataTicket(String id) {
        this.id = id;
    }

    @Override public String toString() {
        return id;
    }
}
