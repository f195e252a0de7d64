package communication;

parcelable Device;
