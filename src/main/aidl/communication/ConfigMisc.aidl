package communication;

parcelable ConfigMisc;
