package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * The data of an add_review answer. Callers only look at the envelope's error, so no field is
 * declared.
 */
public class PublishReview implements Serializable {
}
