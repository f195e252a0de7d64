package communication;

parcelable RecordingZone;
