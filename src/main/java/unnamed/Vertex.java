package unnamed;

/** The resource ids of a sprite's sheet images (Sprite.setVertexFormat). */
public class Vertex
{
    final int[] ids;

    public Vertex(int[] ids)
    {
        this.ids = ids;
    }
}
