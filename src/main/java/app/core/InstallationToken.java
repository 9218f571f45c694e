/*
 * Immutable value holding a token string with its expiry and creation timestamps, exposed through
 * the three accessors of m_2, where a() is the token, b() the creation time and c() the expiry.
 * Equality and hashing cover all three fields.
 */
package app.core;

import B5.m_2;

public final class InstallationToken extends m_2 {
    public final String token;
    public final long expirationTimestamp;
    public final long creationTimestamp;

    public InstallationToken(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final String a() {
        return this.token;
    }

    @Override
    public final long b() {
        return this.creationTimestamp;
    }

    @Override
    public final long c() {
        return this.expirationTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against any m_2 through its accessors, not just this class, so another m_2 with
        // the same token and timestamps counts as equal.
        if (!(obj instanceof m_2)) {
            return false;
        }
        m_2 other = (m_2) obj;

        if (this.token.equals(other.a()) && this.expirationTimestamp == other.c() && this.creationTimestamp == other.b()) {
            return true;
        }
        return false;

    }

    @Override
    public final int hashCode() {
        long c = this.expirationTimestamp;
        long b = this.creationTimestamp;
        // Each long is folded to an int by XOR of its high and low 32 bits, then mixed in by
        // multiplying by 1000003 and XORing, in the order token, expiry, creation.
        return ((((this.token.hashCode() ^ 1000003) * 1000003) ^ ((int) (c ^ (c >>> 32)))) * 1000003) ^ ((int) (b ^ (b >>> 32)));
    }

    @Override
    public final String toString() {
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", tokenCreationTimestamp=" + this.creationTimestamp + "}";
    }
}
