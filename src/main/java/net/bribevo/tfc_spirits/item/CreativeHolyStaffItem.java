package net.bribevo.tfc_spirits.item;

/** A holy staff that never needs charging and never loses its charge. */
public class CreativeHolyStaffItem extends HolyStaffItem {

    public CreativeHolyStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean alwaysCharged() {
        return true;
    }
}
