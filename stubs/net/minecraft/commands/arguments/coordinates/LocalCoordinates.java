// Stand-in for Minecraft's LocalCoordinates: ^left ^up ^forwards, along the source's facing from its position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class LocalCoordinates implements Coordinates {
    private final double left;
    private final double up;
    private final double forwards;

    public LocalCoordinates(double left, double up, double forwards) {
        this.left = left;
        this.up = up;
        this.forwards = forwards;
    }

    /** Forwards is the look direction, up is it turned 90 degrees upwards, left is their cross product. */
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        // Offsets start from getPosition() and use double trigonometry; Minecraft starts from the
        // source's anchor (feet or eyes) and uses float sine and cosine tables.
        Vec2 rotation = source.getRotation();
        double yaw = Math.toRadians(rotation.y + 90.0F);
        double pitch = Math.toRadians(-rotation.x);
        double pitchUp = Math.toRadians(-rotation.x + 90.0F);
        Vec3 forward = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch));
        Vec3 upward = new Vec3(Math.cos(yaw) * Math.cos(pitchUp), Math.sin(pitchUp), Math.sin(yaw) * Math.cos(pitchUp));
        Vec3 leftward = new Vec3(upward.y * forward.z - upward.z * forward.y,
                upward.z * forward.x - upward.x * forward.z,
                upward.x * forward.y - upward.y * forward.x);
        return source.getPosition().add(forward.scale(forwards)).add(upward.scale(up)).add(leftward.scale(left));
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double left = readDouble(reader, start);
        WorldCoordinates.expectSeparator(reader, start);
        double up = readDouble(reader, start);
        WorldCoordinates.expectSeparator(reader, start);
        double forwards = readDouble(reader, start);
        return new LocalCoordinates(left, up, forwards);
    }

    private static double readDouble(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw WorldCoordinate.ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        }
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
