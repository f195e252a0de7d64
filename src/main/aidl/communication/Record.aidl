package communication;

parcelable Record;
