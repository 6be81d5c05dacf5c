/*
 * Holds a review's text, star count and company. toString renders them as "Review [review=...,
 * numberOfStars=..., company=...]", and a null field prints as "null".
 */
package unnamed;

public final class Review {
    public String review;
    public int numberOfStars;
    public String company;

@Override
    public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Review [review=");
		builder.append(review);
		builder.append(", numberOfStars=");
		builder.append(numberOfStars);
		builder.append(", company=");
		builder.append(company);
		builder.append("]");
		return builder.toString();
	}
}
