package calvazo.freetubemusic.enjoymusic.country;

/**
 * A country the picker offers: its ISO 3166 alpha-2 code in upper case, its English name and its
 * flag drawable.
 */
public class Country {
    private final String code;
    private final String name;
    private final int flag;

    public Country(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
