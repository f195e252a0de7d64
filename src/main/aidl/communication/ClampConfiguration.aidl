package communication;

parcelable ClampConfiguration;
