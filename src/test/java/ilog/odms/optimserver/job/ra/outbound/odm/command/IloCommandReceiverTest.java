/*
 * Checks how the receiver reads framed commands from a stream. Each frame is a bracketed header of
 * eight hex digits giving the byte count, followed by that many bytes of XMLEncoder output. The
 * tests cover ordered delivery until the processor returns true, futures registered for a command
 * class, closing inside the loop, input that is skipped, malformed headers, and the async loop
 * reporting the end of the stream. Each receiver is built over an in-memory stream, so the frames
 * give the exact input.
 */
package ilog.odms.optimserver.job.ra.outbound.odm.command;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odms.utils.concurrent.IloFutureResult;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class IloCommandReceiverTest {

	/**
	 * XMLEncoder writes public bean properties of public classes with a no-argument constructor,
	 * so both commands are public static classes with a getter and setter.
	 */
	public static class Message extends IloCommand {
		private String _text;

		public String getText() {
			return _text;
		}

		public void setText(String text) {
			_text = text;
		}
	}

	public static class Stop extends IloCommand {
	}

	private static Message message(String text) {
		Message message = new Message();
		message.setText(text);
		return message;
	}

	private static byte[] frames(IloCommand... commands) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (IloCommand command : commands) {
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			try (XMLEncoder encoder = new XMLEncoder(xml)) {
				encoder.writeObject(command);
			}
			// Example: 300 bytes of XML give the header "[0000012c]", eight lowercase hex digits
			// padded with zeros.
			out.write(String.format("[%08x]", xml.size()).getBytes(StandardCharsets.US_ASCII));
			xml.writeTo(out);
		}
		return out.toByteArray();
	}

	private static IloCommandReceiver receiver(byte[] bytes) {
		return new IloCommandReceiver(new ByteArrayInputStream(bytes), "test");
	}

	@Test
	void receivesCommandsInOrderUntilTheProcessorStops() throws Exception {
		// The first, empty Message is there for handshake to consume; the test then expects
		// exactly "first" and Stop from the loop, with "late" left unread.
		IloCommandReceiver receiver = receiver(frames(new Message(), message("first"), new Stop(), message("late")));
		receiver.handshake();
		// Registered before the loop runs, the future is expected to complete with the same Stop
		// object that ends the loop.
		IloFutureResult<IloCommand> future = receiver.registerFutureCommand(Stop.class);
		List<IloCommand> received = new ArrayList<IloCommand>();
		IloCommand last = receiver.receiveLoop(cmd -> {
			received.add(cmd);
			return cmd instanceof Stop;
		});
		assertEquals(2, received.size());
		assertEquals("first", ((Message) received.get(0)).getText());
		assertSame(last, received.get(1));
		assertSame(last, future.get());
		assertEquals("late", ((Message) receiver.receive()).getText());
		assertFalse(receiver.hasFailed());
	}

	@Test
	void aFutureRegisteredWhileFuturesAreNotifiedWaitsForTheNextCommand() throws Exception {
		IloCommandReceiver receiver = receiver(frames(message("first"), message("second")));
		IloFutureResult<IloCommand> first = receiver.registerFutureCommand(Message.class);
		Thread receiving = new Thread(() -> assertDoesNotThrow(receiver::receive));
		List<IloFutureResult<IloCommand>> second = new ArrayList<IloFutureResult<IloCommand>>();
		Thread registering = new Thread(() -> second.add(receiver.registerFutureCommand(Message.class)));
		// Holding the first future's monitor is meant to stall the receiving thread while it
		// completes that future. The registration is then made during that notification, and the
		// test expects it to wait for the next command rather than get the one being handed out.
		synchronized (first) {
			receiving.start();
			waitUntilBlockedOrDone(receiving);
			registering.start();
			waitUntilBlockedOrDone(registering);
		}
		receiving.join();
		registering.join();
		// This second receive is what completes the second future with "second".
		receiver.receive();
		assertEquals("first", ((Message) first.get()).getText());
		assertEquals("second", ((Message) second.get(0).get()).getText());
	}

	private static void waitUntilBlockedOrDone(Thread thread) throws InterruptedException {
		// Polls every 10 ms. TERMINATED also ends the wait, so it cannot hang if the thread never
		// blocks.
		while (thread.getState() != Thread.State.BLOCKED && thread.getState() != Thread.State.TERMINATED) {
			Thread.sleep(10);
		}
	}

	@Test
	void aClosedReceiverLeavesTheLoop() throws Exception {
		IloCommandReceiver receiver = receiver(frames(message("only"), message("unread")));
		// Closing from inside the processor ends the loop after the current command. That command
		// is returned, "unread" stays unread, and closing does not count as a failure.
		IloCommand last = receiver.receiveLoop(cmd -> {
			receiver.close();
			return false;
		});
		assertEquals("only", ((Message) last).getText());
		assertFalse(receiver.hasFailed());
	}

	@Test
	void testHeaderAndDebuggerBannerAreNoCommands() throws Exception {
		// A header with a size of zero is expected to yield null instead of a command.
		assertNull(receiver("[00000000]".getBytes(StandardCharsets.US_ASCII)).receive());

		// A debug agent prints this line on the output before any frame; the receiver is expected
		// to skip it and read the frame that follows.
		byte[] banner = "Listening for transport dt_socket at address: 8000\n".getBytes(StandardCharsets.US_ASCII);
		IloCommandReceiver receiver = new IloCommandReceiver(new SequenceInputStream(
				new ByteArrayInputStream(banner), new ByteArrayInputStream(frames(message("after")))), "test");
		assertEquals("after", ((Message) receiver.receive()).getText());
	}

	@Test
	void inconsistentDataIsAnError() throws Exception {
		// Header digits that are not hex are reported as size -1, and the error message quotes the
		// content that follows.
		IOException e = assertThrows(IOException.class,
				() -> receiver("[zzzzzzzz]garbage".getBytes(StandardCharsets.US_ASCII)).receive());
		assertTrue(e.getMessage().contains("Message size in header=-1, content='garbage'"), e.getMessage());

		// A header closed by '}' instead of ']' must make the loop throw, and the receiver must
		// then report itself as failed.
		IloCommandReceiver receiver = receiver("[00000003}abc".getBytes(StandardCharsets.US_ASCII));
		assertThrows(IOException.class, () -> receiver.receiveLoop(cmd -> false));
		assertTrue(receiver.hasFailed());
	}

	@Test
	void theEndOfTheStreamIsReportedByTheAsyncLoop() throws Exception {
		// The future carries the exception from the receiving thread to the test, and the 10
		// second limit keeps a missing callback from hanging the test.
		CompletableFuture<IOException> end = new CompletableFuture<IOException>();
		List<IloCommand> received = new ArrayList<IloCommand>();
		IloCommandReceiver receiver = receiver(frames(message("one")));
		receiver.asyncReceiveLoop(new IloCommandReceiver.AsyncCommandProcessor() {
			public boolean process(IloCommand cmd) {
				received.add(cmd);
				return false;
			}

			public void exceptionOccurred(IOException e) {
				end.complete(e);
			}
		});
		// Once its only frame is read, the stream ends; the test expects this to arrive as an
		// EOFException through exceptionOccurred and to mark the receiver as failed.
		assertInstanceOf(EOFException.class, end.get(10, TimeUnit.SECONDS));
		assertEquals(1, received.size());
		assertTrue(receiver.hasFailed());
	}
}
